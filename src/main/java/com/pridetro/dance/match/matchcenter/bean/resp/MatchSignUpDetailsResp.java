package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.io.Serializable;

/**
 * The product the member already entered in a match category (data.data), if any.
 */
public class MatchSignUpDetailsResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private MatchProductBean data;

        public MatchProductBean getData() {
            return data;
        }

        public void setData(MatchProductBean data) {
            this.data = data;
        }
    }
}
