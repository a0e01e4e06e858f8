/*
 * Collects the fields of a match sign-up request: mostly string identifiers for the match, turn,
 * zone, organization, team, video category, product and member, two integer type fields, a remark,
 * a teacher string and nested image and video beans. Each getter and setter returns or stores its
 * value unchanged, so callers fill the fields they need and the rest stay null or zero.
 */
package com.pridetro.dance.match.matchcenter.bean.req;

public class MatchSignUpReqBean {

    /**
     * joinType : 1
     * matchId : string
     * matchTurnsId : string
     * matchZoneId : string
     * organizationId : string
     * productType : 0
     * teamId : string
     * videoCategoryId : string
     * createTime : string
     * matchVideoId : string
     * memberId : string
     * productId : string
     * schoolRemark : string
     * turnsId : string
     */

    private int joinType;
    /**
     * matchId is a String here but an int in MatchProductBean, so copying between the two needs an
     * explicit conversion such as String.valueOf or Integer.parseInt.
     */
    private String matchId;
    private String matchTurnsId;
    private String matchZoneId;
    private String organizationId;
    private int productType;
    private String teamId;
    private String videoCategoryId;
    private String createTime;
    private String matchVideoId;
    private String memberId;
    private String productId;
    private String schoolRemark;
    /**
     * turnsId sits beside matchTurnsId as a separate field; both are strings and neither is
     * derived from the other, so each must be set on its own.
     */
    private String turnsId;
    /**
     * image and video are independent nested beans with no check that only one is set; whichever
     * is not set stays null.
     */
    private ReqMatchSignUpImageBean image;
    private ReqMatchSignUpVideoBean video;

    /**
     * teacher is a single string, whereas MatchProductBean carries a teacher string and also a
     * list of teacher beans in productTeacherVOList.
     */
    private String teacher;

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchTurnsId() {
        return matchTurnsId;
    }

    public void setMatchTurnsId(String matchTurnsId) {
        this.matchTurnsId = matchTurnsId;
    }

    public String getMatchZoneId() {
        return matchZoneId;
    }

    public void setMatchZoneId(String matchZoneId) {
        this.matchZoneId = matchZoneId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getVideoCategoryId() {
        return videoCategoryId;
    }

    public void setVideoCategoryId(String videoCategoryId) {
        this.videoCategoryId = videoCategoryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMatchVideoId() {
        return matchVideoId;
    }

    public void setMatchVideoId(String matchVideoId) {
        this.matchVideoId = matchVideoId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSchoolRemark() {
        return schoolRemark;
    }

    public void setSchoolRemark(String schoolRemark) {
        this.schoolRemark = schoolRemark;
    }

    public String getTurnsId() {
        return turnsId;
    }

    public void setTurnsId(String turnsId) {
        this.turnsId = turnsId;
    }

    public ReqMatchSignUpImageBean getImage() {
        return image;
    }

    public void setImage(ReqMatchSignUpImageBean image) {
        this.image = image;
    }

    public ReqMatchSignUpVideoBean getVideo() {
        return video;
    }

    public void setVideo(ReqMatchSignUpVideoBean video) {
        this.video = video;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
