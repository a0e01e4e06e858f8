/*
 * Describes one turn of a match with int ids, a name, two int flags and time strings, plus two
 * extra booleans, isSelected and isAll, that the sample field list above does not include.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

public class MatchTurnsBean {

    /**
     * matchTurnsId : 0
     * matchId : 0
     * turnsId : 0
     * matchTurnsName : string
     * memberIsUse : 0
     * isOpenRank : 0
     * createTime : string
     * updateTime : string
     */

    private int matchTurnsId;
    private int matchId;
    /**
     * turnsId is an int here but a String in MatchProductBean and MatchSignUpReqBean, so comparing
     * or copying across them needs a conversion.
     */
    private int turnsId;
    private String matchTurnsName;
    /**
     * memberIsUse and isOpenRank are ints used as flags with no range check, so any value supplied
     * is stored unchanged.
     */
    private int memberIsUse;
    private int isOpenRank;
    private String createTime;
    private String updateTime;

    /**
     * isSelected and isAll both start false and are independent; nothing here keeps them exclusive
     * of each other or of the flags on other instances, so callers must manage that.
     */
    private boolean isSelected;
    private boolean isAll;

    public int getMatchTurnsId() {
        return matchTurnsId;
    }

    public void setMatchTurnsId(int matchTurnsId) {
        this.matchTurnsId = matchTurnsId;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getTurnsId() {
        return turnsId;
    }

    public void setTurnsId(int turnsId) {
        this.turnsId = turnsId;
    }

    public String getMatchTurnsName() {
        return matchTurnsName;
    }

    public void setMatchTurnsName(String matchTurnsName) {
        this.matchTurnsName = matchTurnsName;
    }

    public int getMemberIsUse() {
        return memberIsUse;
    }

    public void setMemberIsUse(int memberIsUse) {
        this.memberIsUse = memberIsUse;
    }

    public int getIsOpenRank() {
        return isOpenRank;
    }

    public void setIsOpenRank(int isOpenRank) {
        this.isOpenRank = isOpenRank;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }
}
