/*
 * Image fields of one vote product: id, content, brief, file URL, an extra JSON string, like,
 * comment and share counters, like and collect flags, and a play count. Every value is stored as
 * its setter receives it. Nothing here derives one field from another or validates a value.
 */
package com.pridetro.dance.match.vote.bean.resp;

import java.io.Serializable;

/**
 * Image part of a vote product.
 */
public class VoteImageProductBean implements Serializable {

    private int imageId;
    /**
     * Text kept unchanged; it can be null when unset.
     */
    private String imageCont;
    private String brief;
    private String fileUrl;
    /**
     * Raw JSON text that is not parsed here, so a malformed value fails only where someone parses
     * it.
     */
    private String imageJson;
    /**
     * Counters are mutable ints, so a caller can raise one after an action, for example from 4 to
     * 5, without fetching again.
     */
    private int imageLikeCount;
    private int imageCommentCount;
    private int imageShareCount;
    /**
     * An int flag rather than a boolean. This class gives its values no meaning, and it reads 0
     * when unset.
     */
    private int isLike;
    /**
     * Same int form as isLike, 0 when unset.
     */
    private int isCollect;
    /**
     * Play count as set; nothing here increments it.
     */
    private int playTimes;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageCont() {
        return imageCont;
    }

    public void setImageCont(String imageCont) {
        this.imageCont = imageCont;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getImageJson() {
        return imageJson;
    }

    public void setImageJson(String imageJson) {
        this.imageJson = imageJson;
    }

    public int getImageLikeCount() {
        return imageLikeCount;
    }

    public void setImageLikeCount(int imageLikeCount) {
        this.imageLikeCount = imageLikeCount;
    }

    public int getImageCommentCount() {
        return imageCommentCount;
    }

    public void setImageCommentCount(int imageCommentCount) {
        this.imageCommentCount = imageCommentCount;
    }

    public int getImageShareCount() {
        return imageShareCount;
    }

    public void setImageShareCount(int imageShareCount) {
        this.imageShareCount = imageShareCount;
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
}
