/*
 * Mutable data holder for one team, as carried by CreateTeamResp and TeamDetailsResp. It holds
 * identity and text fields, count fields, int and boolean status flags, loosely typed location and
 * video fields, and a list of TeamMemberBean. Every accessor reads or writes its field directly,
 * with no checks, defaults or conversion. So unset ints read 0, unset booleans read false and
 * unset references read null.
 */
package com.pridetro.dance.mine.team.bean.resp;

import java.util.List;

public class TeamBean {

    /**
     * teamId is an int while teamMemberId below is a String, so the two ids are not
     * interchangeable without conversion.
     */
    private int teamId;
    private String teamName;
    private String introduce;
    private String icon;
    private int createMemberId;
    /**
     * The counters likesNum, reviewedNum, fansNum, peopleNum, movingNum and teamCertificateNum are
     * plain ints with no lower bound or overflow check here, and they read 0 until set.
     */
    private int likesNum;
    private int reviewedNum;
    private int fansNum;
    private int memberFocusId;
    /**
     * isFocus, joinStatus and isLeader are int codes rather than booleans, and the class enforces
     * no allowed values for them.
     */
    private int isFocus;
    /**
     * videoId and the four location fields are typed Object, so callers must check the runtime
     * type before casting. Their getters return whatever was stored, including null.
     */
    private Object videoId;
    private Object districtId;
    private Object address;
    /**
     * For the boolean fields isNullMember, isAdd and isCreate, the accessors drop the is prefix,
     * as in isNullMember() and setNullMember. JavaBeans introspection therefore sees properties
     * named nullMember, add and create rather than the field names.
     */
    private boolean isNullMember;
    private String leaderName;
    private String createTime;
    private String updateTime;
    private boolean isCreate;
    private Object provinceId;
    private Object zoneId;
    private int peopleNum;
    private int joinStatus;
    private int isLeader;
    private int movingNum;
    private String teamMemberId;
    /**
     * The list is stored and returned as the same reference, so changes made through
     * getTeamMemberList alter this bean's list; it is null until set.
     */
    private List<TeamMemberBean> teamMemberList;
    private boolean isAdd;
    private int teamCertificateNum;

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCreateMemberId() {
        return createMemberId;
    }

    public void setCreateMemberId(int createMemberId) {
        this.createMemberId = createMemberId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    public Object getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Object provinceId) {
        this.provinceId = provinceId;
    }

    public Object getZoneId() {
        return zoneId;
    }

    public void setZoneId(Object zoneId) {
        this.zoneId = zoneId;
    }

    public Object getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Object districtId) {
        this.districtId = districtId;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getVideoId() {
        return videoId;
    }

    public void setVideoId(Object videoId) {
        this.videoId = videoId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public int getIsLeader() {
        return isLeader;
    }

    public void setIsLeader(int isLeader) {
        this.isLeader = isLeader;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(int likesNum) {
        this.likesNum = likesNum;
    }

    public List<TeamMemberBean> getTeamMemberList() {
        return teamMemberList;
    }

    public void setTeamMemberList(List<TeamMemberBean> teamMemberList) {
        this.teamMemberList = teamMemberList;
    }


    public boolean isNullMember() {
        return isNullMember;
    }

    /**
     * Assigns without this., which works because the parameter nullMember does not shadow the
     * field isNullMember.
     */
    public void setNullMember(boolean nullMember) {
        isNullMember = nullMember;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public int getReviewedNum() {
        return reviewedNum;
    }

    public void setReviewedNum(int reviewedNum) {
        this.reviewedNum = reviewedNum;
    }

    public String getTeamMemberId() {
        return teamMemberId;
    }

    public void setTeamMemberId(String teamMemberId) {
        this.teamMemberId = teamMemberId;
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

    public int getMovingNum() {
        return movingNum;
    }

    public void setMovingNum(int movingNum) {
        this.movingNum = movingNum;
    }

    public int getTeamCertificateNum() {
        return teamCertificateNum;
    }

    public void setTeamCertificateNum(int teamCertificateNum) {
        this.teamCertificateNum = teamCertificateNum;
    }

    public boolean isCreate() {
        return isCreate;
    }

    /**
     * Same unshadowed assignment as setNullMember: the parameter create is distinct from the field
     * isCreate, so no this. is needed.
     */
    public void setCreate(boolean create) {
        isCreate = create;
    }
}
