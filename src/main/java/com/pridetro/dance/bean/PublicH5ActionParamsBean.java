/*
 * Holds three strings taken from an H5 action's arguments, each with a plain getter and setter.
 */
package com.pridetro.dance.bean;

import java.io.Serializable;

/**
 * Arguments of an H5 "action" (e.g. download).
 */
public class PublicH5ActionParamsBean implements Serializable {

    private String downloadUrl;
    /**
     * backgroundDownload and showDownloadProgress are strings, not booleans, so a reader decides
     * each option by comparing text. Both are null if the message does not set them.
     */
    private String backgroundDownload;
    private String showDownloadProgress;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBackgroundDownload() {
        return backgroundDownload;
    }

    public void setBackgroundDownload(String backgroundDownload) {
        this.backgroundDownload = backgroundDownload;
    }

    public String getShowDownloadProgress() {
        return showDownloadProgress;
    }

    public void setShowDownloadProgress(String showDownloadProgress) {
        this.showDownloadProgress = showDownloadProgress;
    }
}
