/*
 * Holds one submitted match work as carried in responses: numeric ids for the video, match, turn,
 * category, organization, member, team and product, the work's video, image and text, display
 * names, score and prize data, and teacher and team details. It is filled and read only through
 * getters and setters, none of which validate or derive values, and ApplyActivityResp carries one
 * instance as its payload. Several ids are ints here but strings in MatchSignUpReqBean, and the
 * flags are ints rather than booleans.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.pridetro.dance.index.bean.resp.MomentImageBean;
import com.pridetro.dance.index.bean.resp.MomentMemberBean;
import com.pridetro.dance.index.bean.resp.MomentVideoBean;
import com.pridetro.dance.mine.bean.resp.InviteTeacherBean;

import java.util.List;

public class MatchProductBean {
    /**
     * matchVideoId, matchId, matchTurnsId, videoCategoryId, organizationId, memberId, teamId and
     * productId are ints, so an unset value reads as 0 rather than null and cannot be told apart
     * from an id of 0.
     */
    private int matchVideoId;
    private int matchId;
    private int matchTurnsId;
    /**
     * turnsId and matchZoneId remain strings although the neighbouring ids are ints;
     * MatchTurnsBean holds turnsId as an int, so matching the two needs a conversion.
     */
    private String turnsId;
    private int videoCategoryId;
    private String matchZoneId;
    private int organizationId;
    private int memberId;
    private String schoolRemark;
    private int productType;
    private int joinType;
    private int teamId;
    private int productId;
    /**
     * video and image reuse MomentVideoBean and MomentImageBean from the index response package,
     * so the same media types serve both places.
     */
    private MomentVideoBean video;
    private MomentImageBean image;
    private String text;
    private String createTime;
    private String matchName;
    private String aliasName;
    private String matchTurnsName;
    private String categoryName;

    private int matchTurnsStatus;

    /**
     * score is a String, not a number, so any arithmetic needs parsing first; the scoreEntityDtos
     * list is held separately and nothing here keeps the two in step.
     */
    private String score;

    /**
     * member is a nested bean that stays null when unset, so readers must check it before use.
     */
    private MomentMemberBean member;
    /**
     * isPromotion : 0
     * lastTurn : 0
     * showWay : 0
     * oname : string
     * teacher : string
     */

    private int isPromotion;
    /**
     * lastTurn and showWay, like isPromotion above, are plain ints with no range check, so any
     * value supplied is kept as is.
     */
    private int lastTurn;
    private int showWay;
    /**
     * teacher is a single string kept apart from productTeacherVOList, and nothing here keeps the
     * two consistent.
     */
    private String oname;
    private String teacher;

    /**
     * productPrizeDto has the same type that GivePrizeResp returns as its payload, so prize data
     * moves between them without conversion.
     */
    private ProductPrizeDtoBean productPrizeDto;
    /**
     * isAdvert : 0
     * link : string
     */

    private int isAdvert;
    /**
     * link pairs with isAdvert above; both are stored independently and neither setter checks the
     * other.
     */
    private String link;

    /**
     * No initializer creates this list, so it is null rather than empty when unset; the getter
     * returns the stored list itself, so changes made through it change this object.
     */
    private List<ScoreEntityDtosBean> scoreEntityDtos;
    /**
     * describe : string
     */

    private String describe;
    /**
     * isTeamMember : 0
     */

    private int isTeamMember;

    /**
     * productTeacherVOList reuses InviteTeacherBean from the mine package and, like the other
     * list, starts null.
     */
    private List<InviteTeacherBean> productTeacherVOList;

    /**
     * teamDetailVO holds a TeamBean from the team response package and is null until set.
     */
    private com.pridetro.dance.mine.team.bean.resp.TeamBean teamDetailVO;

    /**
     * Only the field is marked deprecated, so calls to getIsScoring and setIsScoring still compile
     * without deprecation warnings.
     */
    @Deprecated
    private int isScoring;

    public int getMatchVideoId() {
        return matchVideoId;
    }

    public void setMatchVideoId(int matchVideoId) {
        this.matchVideoId = matchVideoId;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getMatchTurnsId() {
        return matchTurnsId;
    }

    public void setMatchTurnsId(int matchTurnsId) {
        this.matchTurnsId = matchTurnsId;
    }

    public String getTurnsId() {
        return turnsId;
    }

    public void setTurnsId(String turnsId) {
        this.turnsId = turnsId;
    }

    public int getVideoCategoryId() {
        return videoCategoryId;
    }

    public void setVideoCategoryId(int videoCategoryId) {
        this.videoCategoryId = videoCategoryId;
    }

    public String getMatchZoneId() {
        return matchZoneId;
    }

    public void setMatchZoneId(String matchZoneId) {
        this.matchZoneId = matchZoneId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getSchoolRemark() {
        return schoolRemark;
    }

    public void setSchoolRemark(String schoolRemark) {
        this.schoolRemark = schoolRemark;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public MomentVideoBean getVideo() {
        return video;
    }

    public void setVideo(MomentVideoBean video) {
        this.video = video;
    }

    public MomentImageBean getImage() {
        return image;
    }

    public void setImage(MomentImageBean image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getMatchTurnsName() {
        return matchTurnsName;
    }

    public void setMatchTurnsName(String matchTurnsName) {
        this.matchTurnsName = matchTurnsName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getMatchTurnsStatus() {
        return matchTurnsStatus;
    }

    public void setMatchTurnsStatus(int matchTurnsStatus) {
        this.matchTurnsStatus = matchTurnsStatus;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public MomentMemberBean getMember() {
        return member;
    }

    public void setMember(MomentMemberBean member) {
        this.member = member;
    }

    public int getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(int isPromotion) {
        this.isPromotion = isPromotion;
    }

    public int getLastTurn() {
        return lastTurn;
    }

    public void setLastTurn(int lastTurn) {
        this.lastTurn = lastTurn;
    }

    public int getShowWay() {
        return showWay;
    }

    public void setShowWay(int showWay) {
        this.showWay = showWay;
    }

    public String getOname() {
        return oname;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public ProductPrizeDtoBean getProductPrizeDto() {
        return productPrizeDto;
    }

    public void setProductPrizeDto(ProductPrizeDtoBean productPrizeDto) {
        this.productPrizeDto = productPrizeDto;
    }

    public List<ScoreEntityDtosBean> getScoreEntityDtos() {
        return scoreEntityDtos;
    }

    public void setScoreEntityDtos(List<ScoreEntityDtosBean> scoreEntityDtos) {
        this.scoreEntityDtos = scoreEntityDtos;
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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getIsTeamMember() {
        return isTeamMember;
    }

    public void setIsTeamMember(int isTeamMember) {
        this.isTeamMember = isTeamMember;
    }

    public List<InviteTeacherBean> getProductTeacherVOList() {
        return productTeacherVOList;
    }

    public void setProductTeacherVOList(List<InviteTeacherBean> productTeacherVOList) {
        this.productTeacherVOList = productTeacherVOList;
    }


    public com.pridetro.dance.mine.team.bean.resp.TeamBean getTeamDetailVO() {
        return teamDetailVO;
    }

    public void setTeamDetailVO(com.pridetro.dance.mine.team.bean.resp.TeamBean teamDetailVO) {
        this.teamDetailVO = teamDetailVO;
    }

    public int getIsScoring() {
        return isScoring;
    }

    public void setIsScoring(int isScoring) {
        this.isScoring = isScoring;
    }
}
