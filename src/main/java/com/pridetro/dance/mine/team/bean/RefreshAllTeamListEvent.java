package com.pridetro.dance.mine.team.bean;

/**
 * Posted when the user left or dissolved a team, so team lists drop it.
 */
public class RefreshAllTeamListEvent {

    private int teamId;

    public RefreshAllTeamListEvent() {
    }

    public RefreshAllTeamListEvent(int teamId) {
        this.teamId = teamId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }
}
