/*
 * Holds one topic as a mutable bean whose getters return fields as stored and whose setters
 * overwrite them without checks. Unlike MomentVideoBean and VideoAdvertBean, it does not implement
 * Serializable.
 */
package com.pridetro.dance.index.bean.resp;

/**
 * description: 话题
 */
public class TopicBean {

    /**
     * Ints default to 0 and strings to null, so an unset topicId reads as 0, the same as an
     * explicit zero.
     */
    private int topicId;
    private String topicTitle;
    private String topicDetail;
    private int status;
    /**
     * topicConNum is a plain int counter with no bound check, so its setter stores a negative
     * value unchanged.
     */
    private int topicConNum;
    private String shareImage;
    private String backGroundImage;
    /**
     * isRecommend and isTeamTopic are ints, not booleans, and this class enforces no range on
     * them.
     */
    private int isRecommend;
    private int isTeamTopic;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicDetail() {
        return topicDetail;
    }

    public void setTopicDetail(String topicDetail) {
        this.topicDetail = topicDetail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTopicConNum() {
        return topicConNum;
    }

    public void setTopicConNum(int topicConNum) {
        this.topicConNum = topicConNum;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getBackGroundImage() {
        return backGroundImage;
    }

    public void setBackGroundImage(String backGroundImage) {
        this.backGroundImage = backGroundImage;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsTeamTopic() {
        return isTeamTopic;
    }

    public void setIsTeamTopic(int isTeamTopic) {
        this.isTeamTopic = isTeamTopic;
    }
}
