/*
 * Holds one nested DataBean with two strings, an image and a routeUrl, exposed through plain
 * accessors. Nothing here parses or checks the strings.
 */
package com.pridetro.dance.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.io.Serializable;

/**
 * Floating activity entry of a page; data is null when the page has none.
 */
public class PageFloatWindowResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable itself, so the bean can be passed through Java serialization apart
     * from the outer response.
     */
    public static class DataBean implements Serializable {

        /**
         * Both strings are null until set.
         */
        private String image;
        private String routeUrl;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }
    }
}
