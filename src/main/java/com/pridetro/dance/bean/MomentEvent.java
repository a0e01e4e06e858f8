/*
 * Holds nine independent int fields, each with a getter and setter and only the default
 * constructor. A sender sets only the fields it knows, and every field it skips reads as 0.
 * Because 0 is also a valid count, a receiver cannot tell an unset count from a real zero.
 */
package com.pridetro.dance.bean;

/**
 * Posted when a moment's like/collect/comment/share counts change, so lists showing it can update.
 */
public class MomentEvent {

    private int productId;
    private int isLike;
    private int isCollect;
    /**
     * An int like the other counters; despite its name it holds a number, not a boolean.
     */
    private int isLikeCount;
    private int commentCount;
    private int shareCount;
    /**
     * memberId, isFocus and memberFocusId repeat MemberEvent's three fields by name and type, so
     * the same follow data can travel with a moment.
     */
    private int memberId;
    private int isFocus;
    private int memberFocusId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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

    public int getIsLikeCount() {
        return isLikeCount;
    }

    public void setIsLikeCount(int isLikeCount) {
        this.isLikeCount = isLikeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getMemberFocusId() {
        return memberFocusId;
    }

    public void setMemberFocusId(int memberFocusId) {
        this.memberFocusId = memberFocusId;
    }
}
