/*
 * Holds one video advert as a Serializable mutable bean; each getter returns the stored field and
 * each setter overwrites it without validation. MomentVideoBean uses this type for its pre and
 * post advert slots.
 */
package com.pridetro.dance.index.bean.resp;

import java.io.Serializable;

/**
 * description: 广告
 */
public class VideoAdvertBean implements Serializable {

    private int videoAdvertId;
    private int videoId;
    /**
     * aliVideoId is a String here, whereas the stream entry inside MomentVideoBean keeps its
     * aliVideoId as Object.
     */
    private String aliVideoId;
    private String title;
    /**
     * jumpTime and advertJumpUrl are typed Object, so a reader must check the runtime type before
     * treating either one as a number or as URL text.
     */
    private Object jumpTime;
    private Object advertJumpUrl;
    private String fileUrl;
    private int realWidth;
    private int realHeight;
    private int matchId;
    /**
     * repeatFlag and playedCount are plain ints, 0 when unset; setPlayedCount replaces the count
     * rather than adding to it, so a caller counting plays must read, add one and write back,
     * turning 2 into 3.
     */
    private int repeatFlag;
    private int playedCount;


    public int getVideoAdvertId() {
        return videoAdvertId;
    }

    public void setVideoAdvertId(int videoAdvertId) {
        this.videoAdvertId = videoAdvertId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getAliVideoId() {
        return aliVideoId;
    }

    public void setAliVideoId(String aliVideoId) {
        this.aliVideoId = aliVideoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getJumpTime() {
        return jumpTime;
    }

    public void setJumpTime(Object jumpTime) {
        this.jumpTime = jumpTime;
    }

    public Object getAdvertJumpUrl() {
        return advertJumpUrl;
    }

    public void setAdvertJumpUrl(Object advertJumpUrl) {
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

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getRepeatFlag() {
        return repeatFlag;
    }

    public void setRepeatFlag(int repeatFlag) {
        this.repeatFlag = repeatFlag;
    }

    public int getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(int playedCount) {
        this.playedCount = playedCount;
    }


}
