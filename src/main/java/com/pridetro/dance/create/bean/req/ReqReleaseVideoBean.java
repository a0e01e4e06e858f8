/*
 * Serializable carrier of the fields sent to publish a video moment: title, cloud video id, cover
 * URL, size and place. They are set one by one, since only the implicit constructor exists.
 */
package com.pridetro.dance.create.bean.req;

import java.io.Serializable;

/**
 * Video part of a moment to publish.
 */
public class ReqReleaseVideoBean implements Serializable {

    /**
     * Unlike the text and image parts, this part has no createTime field.
     */
    private String videoTitle;
    private String aliVideoId;
    private String videoCoverUrl;
    /**
     * Ints that stay 0 until set, as in the image part's width and height.
     */
    private int realWidth;
    private int realHeight;
    /** JSON of the chosen place, or "" */
    private String location;

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getAliVideoId() {
        return aliVideoId;
    }

    public void setAliVideoId(String aliVideoId) {
        this.aliVideoId = aliVideoId;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
