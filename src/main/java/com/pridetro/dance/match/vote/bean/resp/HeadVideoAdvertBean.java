/*
 * Holds sizes, URLs, a jump time, a title and two video ids for a head video advert, as a
 * Serializable bean with a getter and setter per field, so it can travel in an Android Bundle or
 * Intent.
 */
package com.pridetro.dance.match.vote.bean.resp;

import java.io.Serializable;

@Deprecated
public class HeadVideoAdvertBean implements Serializable {

    private int realHeight;
    private int realWidth;
    private String fileUrl;
    private String advertJumpUrl;
    private int jumpTime;
    private String title;
    /**
     * videoId is an int while aliVideoId below is a String, so the two ids cannot be swapped
     * without conversion.
     */
    private int videoId;

    public String getAliVideoId() {
        return aliVideoId;
    }

    public void setAliVideoId(String aliVideoId) {
        this.aliVideoId = aliVideoId;
    }

    /**
     * Declared after its accessors, which Java allows; the field stays null until setAliVideoId
     * sets it.
     */
    private String aliVideoId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getJumpTime() {
        return jumpTime;
    }

    public void setJumpTime(int jumpTime) {
        this.jumpTime = jumpTime;
    }

    public String getAdvertJumpUrl() {
        return advertJumpUrl;
    }

    public void setAdvertJumpUrl(String advertJumpUrl) {
        this.advertJumpUrl = advertJumpUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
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

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
