/*
 * Holds one flat DataBean that mixes video values (id, title, cover, file, size, counters, a like
 * flag) with member values (id, nickname, image, a focus flag). There is no nested author type.
 * Every field is a plain property with a getter and setter, and nothing is computed or checked.
 * The bean implements Serializable, so it can be handed on without the outer response.
 */
package com.pridetro.dance.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.io.Serializable;

/**
 * A shared video with its author, as opened from a share link or message.
 */
public class ShareVideoResp extends BaseResp {

    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The int fields are Java primitives, so a bean that was never filled reads 0 for each of
     * them. A zero id or count therefore looks the same as a missing one. The String fields read
     * null instead.
     */
    public static class DataBean implements Serializable {

        /**
         * An int id, so two beans can be compared by this number without touching the strings.
         */
        private int videoId;
        private String videoTitle;
        private String videoCoverUrl;
        private String fileUrl;
        /**
         * width and height are held exactly as set. Nothing here derives an aspect ratio, so a
         * caller that divides by height has to handle a 0 value itself.
         */
        private int width;
        private int height;
        /**
         * The counters are ints, so the largest value they can hold is 2,147,483,647. They are
         * only stored here and never incremented.
         */
        private int videoLikeCount;
        private int videoCommentCount;
        private int videoShareCount;
        /**
         * An int rather than a boolean, so callers compare its number. A bean that was never set
         * reads 0.
         */
        private int isLike;
        /**
         * memberId is a separate int from videoId on the same bean. A setter call changes only its
         * own field, and neither id is kept in step with the other.
         */
        private int memberId;
        private String nickName;
        private String image;
        /**
         * A flag held as an int like isLike, with the same 0 default when it is never set.
         */
        private int isMemberFocus;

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
    }
}
