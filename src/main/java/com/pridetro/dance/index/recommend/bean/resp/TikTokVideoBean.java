/*
 * Serializable holder for one feed entry: the video's media fields and counters, the viewer's
 * flags, the advert data and the author. The three transient fields exist only in memory. Java
 * serialization skips them, so a restored copy has localFileUrl null, isLocalFileSuccess false and
 * commentDialog null. Nothing is derived, and every getter returns what parsing or a setter
 * stored.
 */
package com.pridetro.dance.index.recommend.bean.resp;

import java.io.Serializable;

/**
 * A video of the recommend feed with its author. isAdvert 1 marks an advert whose link is
 * AdvertJsonBean JSON. localFileUrl/isLocalFileSuccess point at a cached copy; commentDialog is the
 * open comment dialog (never sent or parsed).
 */
public class TikTokVideoBean implements Serializable {

    private int videoId;
    private int type;
    private String videoTitle;
    private String coverUrl;
    private String fileUrl;
    /**
     * width and height read 0 when absent, so a ratio such as width / height must guard against
     * zero. For example, 720 by 1280 gives 0.5625.
     */
    private int width;
    private int height;
    /**
     * These counts are not kept in step with isLike or isCollect here. A caller that changes a
     * flag must adjust the matching count through its setter.
     */
    private int videoLikeCount;
    private int videoCommentCount;
    private int videoShareCount;
    /**
     * isLike, isCollect, isAdvert and isMemberFocus are ints rather than booleans, and 0 is also
     * what an absent field reads as.
     */
    private int isLike;
    private int isCollect;
    private int isAdvert;
    /**
     * link is kept as a raw string, and nothing in this class parses it.
     */
    private String link;
    private int memberId;
    private String nickName;
    private String image;
    /**
     * isMemberFocus belongs to the author fields that follow videoId. It changes only through its
     * setter.
     */
    private int isMemberFocus;
    /**
     * This is null until it is set after the bean is built, and isLocalFileSuccess stays false
     * until then. So a reader checking both sees no cached copy until they are filled in.
     */
    private transient String localFileUrl;
    private transient boolean isLocalFileSuccess;
    /**
     * Typed as Object so that this bean needs no dialog type. A reader must check for null and
     * cast it back.
     */
    private transient Object commentDialog;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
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

    public int getIsAdvert() {
        return isAdvert;
    }

    public void setIsAdvert(int isAdvert) {
        this.isAdvert = isAdvert;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsMemberFocus() {
        return isMemberFocus;
    }

    public void setIsMemberFocus(int isMemberFocus) {
        this.isMemberFocus = isMemberFocus;
    }

    public String getLocalFileUrl() {
        return localFileUrl;
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    /**
     * The getter is named after the field rather than following the usual is-prefix form for a
     * boolean.
     */
    public boolean getIsLocalFileSuccess() {
        return isLocalFileSuccess;
    }

    public void setIsLocalFileSuccess(boolean isLocalFileSuccess) {
        this.isLocalFileSuccess = isLocalFileSuccess;
    }

    public Object getCommentDialog() {
        return commentDialog;
    }

    /**
     * Storing the dialog here keeps it reachable for as long as the bean is. Being transient keeps
     * it out of serialized copies.
     */
    public void setCommentDialog(Object commentDialog) {
        this.commentDialog = commentDialog;
    }
}
