package com.pridetro.dance.index.bean.resp;

import java.io.Serializable;

/**
 * Holds the image-post part of a feed item: content, location, counters, the current user's like
 * and collect flags, and match, zone and topic labels. It is Serializable, which lets it be
 * written as part of a serialized MomentBean. Every accessor stores or returns the value
 * unchanged.
 */
public class MomentImageBean  implements Serializable {
    /**
     * Ids and counters are plain ints: a missing value reads 0, and no check stops negatives.
     */
    private int imageId;
    private String imageCont;
    /**
     * Kept as a raw string; this class does not parse it.
     */
    private String imageJson;
    private String location;
    private int imageLikeCount;
    private int imageCommentCount;
    private int imageShareCount;
    /**
     * Int flag, unlike the boolean isOpen; 0 when unset.
     */
    private int isLike;
    /**
     * 是否展开自定义的属性，一般设置为默认false
     */
    private boolean isOpen;
    /**
     * 是否收藏，1是收藏
     */
    private int isCollect;

    /**
     * 文字简介
     */
    private String brief;

    /**
     * 看法
     */
    private String opinion;

    /**
     * 赛事名称
     */
    private String matchName;

    /**
     * 轮次名称
     */
    private String matchTurnsName;

    /**
     * 赛区名称
     */
    private String videoCategoryName;

    /**
     * 赛区id
     */
    private int videoCategoryId;


    /**
     * 话题标题
     */
    private String topicTitle;

    /**
     * 话题id
     */
    private int topicId;

    /**
     * fileUrl and aliasName have no notes; both are null until set.
     */
    private String fileUrl;


    private String aliasName;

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

    public String getImageJson() {
        return imageJson;
    }

    public void setImageJson(String imageJson) {
        this.imageJson = imageJson;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returned as stored; nothing here changes the count when isLike changes.
     */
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

    /**
     * Leaves imageLikeCount untouched.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    /**
     * Under JavaBeans naming, this getter and setOpen form a property called open, while the field
     * itself is isOpen.
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The parameter is named open, so the field can be assigned without this.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getIsCollect() {
        return isCollect;
    }

    /**
     * Any int is stored; only 1 is documented as collected.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    /**
     * Separate from MomentBean's matchName; setting one leaves the other unchanged.
     */
    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchTurnsName() {
        return matchTurnsName;
    }

    public void setMatchTurnsName(String matchTurnsName) {
        this.matchTurnsName = matchTurnsName;
    }

    public String getVideoCategoryName() {
        return videoCategoryName;
    }

    public void setVideoCategoryName(String videoCategoryName) {
        this.videoCategoryName = videoCategoryName;
    }

    /**
     * Int zone id with its name in videoCategoryName; the two are set independently.
     */
    public int getVideoCategoryId() {
        return videoCategoryId;
    }

    public void setVideoCategoryId(int videoCategoryId) {
        this.videoCategoryId = videoCategoryId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    /**
     * Separate from MomentBean's topicId and not checked against topicTitle.
     */
    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Stored as given; nothing checks the URL format.
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Separate from MomentBean's aliasName.
     */
    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
