/*
 * Response wrapper whose data is a plain list of nearby places with no total count, each reduced
 * to a title.
 */
package com.pridetro.dance.create.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * Places near the current position.
 */
public class LocationListResp extends BaseResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The only field each place carries; it is null until set.
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
