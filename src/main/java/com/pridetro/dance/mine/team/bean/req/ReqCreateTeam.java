/*
 * A serializable request body for creating or editing a team, filled through setters.
 */
package com.pridetro.dance.mine.team.bean.req;

import java.io.Serializable;

/**
 * Body of creating or editing a team; teamId is set when editing.
 */
public class ReqCreateTeam implements Serializable {

    /**
     * A String, so it can stay null when creating a team, which an int field could not.
     */
    private String teamId;
    private String teamName;
    /**
     * leaderName, introduce and icon are all optional to this class. Any of them stays null unless
     * its setter runs.
     */
    private String leaderName;
    private String introduce;
    private String icon;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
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
}
