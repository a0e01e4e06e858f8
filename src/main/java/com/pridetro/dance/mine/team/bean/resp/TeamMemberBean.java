/*
 * A serializable holder for one team member. The same class also serves for the local placeholder
 * cells that sit alongside real members, told apart by isIdle.
 */
package com.pridetro.dance.mine.team.bean.resp;

import java.io.Serializable;

/**
 * A member of a team. isLeader 1 for the leader; isIdle marks the local placeholder cells (1 empty
 * seat, 2 invite).
 */
public class TeamMemberBean implements Serializable {

    private int teamId;
    /**
     * The only String id here. The other ids are ints and read 0 when missing, while this one
     * reads null.
     */
    private String teamMemberId;
    private int memberId;
    private String name;
    private String image;
    /**
     * An int flag, so a member the source left unmarked reads 0, meaning not the leader.
     */
    private int isLeader;
    private int isFocus;
    /**
     * 0 is the default, so any bean filled from the source counts as a real member. Only code that
     * sets 1 or 2 turns a bean into a placeholder.
     */
    private int isIdle;

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamMemberId() {
        return teamMemberId;
    }

    public void setTeamMemberId(String teamMemberId) {
        this.teamMemberId = teamMemberId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsLeader() {
        return isLeader;
    }

    public void setIsLeader(int isLeader) {
        this.isLeader = isLeader;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getIsIdle() {
        return isIdle;
    }

    public void setIsIdle(int isIdle) {
        this.isIdle = isIdle;
    }
}
