/*
 * Serializable request record for the video of an entry: two ids, title, brief, cover URL, real
 * size and creation time. It has getters and setters and no logic.
 */
package com.pridetro.dance.match.matchcenter.bean.req;

import java.io.Serializable;

/**
 * Video part of a match entry.
 */
public class ReqMatchSignUpVideoBean implements Serializable {

    private String videoId;
    /**
     * Kept apart from videoId; both are strings and nothing here links them.
     */
    private String aliVideoId;
    private String videoTitle;
    private String brief;
    private String videoCoverUrl;
    /**
     * realWidth and realHeight default to 0 when never set.
     */
    private int realWidth;
    private int realHeight;
    /**
     * The creation time is a string and is not parsed.
     */
    private String createTime;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getAliVideoId() {
        return aliVideoId;
    }

    public void setAliVideoId(String aliVideoId) {
        this.aliVideoId = aliVideoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
