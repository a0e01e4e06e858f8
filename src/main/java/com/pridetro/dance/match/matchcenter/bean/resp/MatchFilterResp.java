/*
 * Response whose data holds the filter choices for one match: an alias name and lists of turns and
 * video categories. Callers go through getData and then the nested DataBean getters, and any step
 * can be null when the value was never set.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * Filter options of a match: its turns, categories and the alias of its list.
 */
public class MatchFilterResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested payload. It is Serializable, so it can pass through Java serialization with its lists
     * as long as their element types are serializable too.
     */
    public static class DataBean implements Serializable {

        /**
         * Plain text alias of the match list, stored unchanged.
         */
        private String aliasName;
        /**
         * The turns and categories lists are independent; nothing here keeps them in step or
         * sorted.
         */
        private List<MatchTurnsBean> matchTurns;
        private List<VideoCategoryBean> videoCategory;

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public List<MatchTurnsBean> getMatchTurns() {
            return matchTurns;
        }

        public void setMatchTurns(List<MatchTurnsBean> matchTurns) {
            this.matchTurns = matchTurns;
        }

        public List<VideoCategoryBean> getVideoCategory() {
            return videoCategory;
        }

        public void setVideoCategory(List<VideoCategoryBean> videoCategory) {
            this.videoCategory = videoCategory;
        }
    }
}
