package com.pridetro.dance.index.bean.resp;

import java.io.Serializable;

/**
 * Holds the text-only part of a feed item: content, author member id, counters, review status, the
 * current user's like and collect flags, and topic data. It is Serializable, so it can be written
 * along with a serialized MomentBean. Accessors store and return values unchanged, and unset ints
 * read 0.
 */
public class MomentTextBean implements Serializable {

    /**
     * 文字id
     */
    private int textId;

    /**
     * 文字内容
     */
    private String textCont;

    /**
     * 会员ID
     */
    private int memberId;

    /**
     * 文字点赞数量
     */
    private int textLikeCount;
    /**
     * 文字评论数量
     */
    private int textCommentCount;

    /**
     * 文字分享数量
     */
    private int textShareCount;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 位置
     */
    private String location;

    /**
     * 当前用户是否点赞
     * 0：未点赞
     * 1：点赞
     */
    private int isLike;

    /**
     * 发布状态：1审核初，-1审核拒绝，0待审核
     */
    private int status;
    /**
     * 新增是否展开自定义属性
     */
    private boolean isOpen;

    /**
     * 是否收藏，1是收藏
     */
    private int isCollect;

    /**
     * 话题标题
     */
    private String topicTitle;
    /**
     * 文字简介
     */
    private String brief;

    /**
     * 话题id
     */
    private int topicId;

    public int getTextId() {
        return textId;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public String getTextCont() {
        return textCont;
    }

    /**
     * No length or null check; the content is kept as given.
     */
    public void setTextCont(String textCont) {
        this.textCont = textCont;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getTextLikeCount() {
        return textLikeCount;
    }

    /**
     * Counters accept any int, negatives included.
     */
    public void setTextLikeCount(int textLikeCount) {
        this.textLikeCount = textLikeCount;
    }

    public int getTextCommentCount() {
        return textCommentCount;
    }

    public void setTextCommentCount(int textCommentCount) {
        this.textCommentCount = textCommentCount;
    }

    public int getTextShareCount() {
        return textShareCount;
    }

    public void setTextShareCount(int textShareCount) {
        this.textShareCount = textShareCount;
    }

    /**
     * Unparsed string; no time format is enforced here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * Leaves textLikeCount untouched.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    /**
     * An unset status reads 0, the same as pending review in the field note, so a missing value
     * cannot be told from a pending one.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * JavaBeans naming makes this pair a property called open, not isOpen.
     */
    public boolean isOpen() {
        return isOpen;
    }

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

    public String getTopicTitle() {
        return topicTitle;
    }

    /**
     * Not checked against topicId; the two are set separately.
     */
    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getTopicId() {
        return topicId;
    }

    /**
     * Separate from MomentBean's topicId; nothing keeps them equal.
     */
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
