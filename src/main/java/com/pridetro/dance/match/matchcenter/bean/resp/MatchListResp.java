/*
 * Response for one page of matches: data.rows holds the MatchBean items of the page, and
 * data.total is an int count sent beside them.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.match.matchcenter.bean.MatchBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of matches.
 */
public class MatchListResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null when the page was never filled, and an empty list is a different state from null.
         */
        private List<MatchBean> rows;
        /**
         * Primitive int, so it reads 0 rather than null when never set.
         */
        private int total;

        public List<MatchBean> getRows() {
            return rows;
        }

        public void setRows(List<MatchBean> rows) {
            this.rows = rows;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
