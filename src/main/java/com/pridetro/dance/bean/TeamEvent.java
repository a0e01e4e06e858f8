/*
 * Pairs a team id string with an int follow flag. The two-argument constructor sets both, and the
 * no-argument one leaves teamId null and isFocus 0.
 */
package com.pridetro.dance.bean;

/**
 * Posted when the user follows or unfollows a team.
 */
public class TeamEvent {

    /**
     * A String id, unlike the int ids in MemberEvent and MomentEvent.
     */
    private String teamId;
    private int isFocus;

    public TeamEvent() {
    }

    public TeamEvent(String teamId, int isFocus) {
        this.teamId = teamId;
        this.isFocus = isFocus;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
}
