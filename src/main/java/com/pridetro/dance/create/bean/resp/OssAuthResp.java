/*
 * Response wrapper whose single DataBean holds what one video upload needs: the cloud video id,
 * the upload credential and the upload address, all as Strings.
 */
package com.pridetro.dance.create.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.io.Serializable;

/**
 * Upload credentials for one video on the video cloud.
 */
public class OssAuthResp extends BaseResp {

    /**
     * A single object rather than a list, so one response covers one video.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * All three fields are null until set, and nothing here checks them before use.
         */
        private String videoId;
        private String uploadAuth;
        private String uploadAddress;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getUploadAuth() {
            return uploadAuth;
        }

        public void setUploadAuth(String uploadAuth) {
            this.uploadAuth = uploadAuth;
        }

        public String getUploadAddress() {
            return uploadAddress;
        }

        public void setUploadAddress(String uploadAddress) {
            this.uploadAddress = uploadAddress;
        }
    }
}
