/*
 * Response wrapper whose data is a plain list of topics rather than a paged BaseDataList, so no
 * total count comes with it; each DataBean carries an id, a title and a team flag.
 */
package com.pridetro.dance.create.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * Topics the user can attach to a moment.
 */
public class ChooseTopicResp extends BaseResp {

    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a topic can be created without an enclosing response instance.
     */
    public static class DataBean implements Serializable {

        private int topicId;
        private String topicTitle;
        /** 1 when the topic belongs to a team */
        private int isTeamTopic;

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public int getIsTeamTopic() {
            return isTeamTopic;
        }

        public void setIsTeamTopic(int isTeamTopic) {
            this.isTeamTopic = isTeamTopic;
        }
    }
}
