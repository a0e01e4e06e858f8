/*
 * Video fields of one vote product: id, title, cover, file URL, brief, width and height, like,
 * comment and share counters, like and collect flags, play count and two optional VideoAdvertBean
 * adverts. All of these are plain values set through setters, and none is derived from another.
 * currentPlay is transient, so Java serialization and Gson's default rules both skip it. A bean
 * that is read back therefore starts with currentPlay null, whatever it held before.
 */
package com.pridetro.dance.match.vote.bean.resp;

import com.pridetro.dance.index.bean.resp.VideoAdvertBean;

import java.io.Serializable;

/**
 * Video part of a vote product, with optional adverts before and after it. currentPlay
 * ("PLAY_PRE"/"PLAY_MAIN"/...) is local state.
 */
public class VoteVideoProductBean implements Serializable {

    /**
     * Int id of the video, 0 when unset.
     */
    private int videoId;
    private String videoTitle;
    private String videoCoverUrl;
    private String fileUrl;
    private String brief;
    /**
     * Width and height are ints, for example 1280 and 720 for a 16:9 frame; both read 0 when
     * unset, so a ratio taken from them needs a nonzero check.
     */
    private int width;
    private int height;
    private int videoLikeCount;
    private int videoCommentCount;
    /**
     * A mutable counter that a caller can raise after a successful share, for example from 99 to
     * 100, without fetching again.
     */
    private int videoShareCount;
    /**
     * Int flags, 0 when unset; this class gives their values no meaning.
     */
    private int isLike;
    private int isCollect;
    /**
     * Play count as set; nothing here increments it.
     */
    private int playTimes;
    /**
     * A null advert is a normal state here, so anything that reads this field checks it first.
     */
    private VideoAdvertBean preVideoAdvert;
    /**
     * Independent of preVideoAdvert; either one, both or neither can be present.
     */
    private VideoAdvertBean afterVideoAdvert;
    /**
     * Not part of the serialized form, so it is null on every copy that is read back and has to be
     * set again before anything compares it with a play stage.
     */
    private transient String currentPlay;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getVideoLikeCount() {
        return videoLikeCount;
    }

    public void setVideoLikeCount(int videoLikeCount) {
        this.videoLikeCount = videoLikeCount;
    }

    public int getVideoCommentCount() {
        return videoCommentCount;
    }

    public void setVideoCommentCount(int videoCommentCount) {
        this.videoCommentCount = videoCommentCount;
    }

    public int getVideoShareCount() {
        return videoShareCount;
    }

    public void setVideoShareCount(int videoShareCount) {
        this.videoShareCount = videoShareCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public VideoAdvertBean getPreVideoAdvert() {
        return preVideoAdvert;
    }

    public void setPreVideoAdvert(VideoAdvertBean preVideoAdvert) {
        this.preVideoAdvert = preVideoAdvert;
    }

    public VideoAdvertBean getAfterVideoAdvert() {
        return afterVideoAdvert;
    }

    public void setAfterVideoAdvert(VideoAdvertBean afterVideoAdvert) {
        this.afterVideoAdvert = afterVideoAdvert;
    }

    public String getCurrentPlay() {
        return currentPlay;
    }

    public void setCurrentPlay(String currentPlay) {
        this.currentPlay = currentPlay;
    }
}
