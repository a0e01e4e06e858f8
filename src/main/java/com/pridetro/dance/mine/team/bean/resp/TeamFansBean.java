/*
 * A serializable holder for one fan of a team, including the teams that fan follows. Setters or a
 * deserializer fill it, and TeamFansListResp carries a page of these.
 */
package com.pridetro.dance.mine.team.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * A fan of a team and the teams they follow; focusEach is the user's follow record on them, 0 when
 * not followed.
 */
public class TeamFansBean implements Serializable {

    private int memberId;
    /**
     * A separate int from memberId, and nothing here relates the two. A missing value reads 0.
     */
    private int focusMemberId;
    /**
     * Tested against 0. A value such as 12 is the follow record's id, and 0 means the user does
     * not follow this fan.
     */
    private int focusEach;
    private String nickName;
    private String image;
    /**
     * Null when the source sends no teams, so a null check is needed before iterating.
     */
    private List<TeamBean> teams;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getFocusMemberId() {
        return focusMemberId;
    }

    public void setFocusMemberId(int focusMemberId) {
        this.focusMemberId = focusMemberId;
    }

    public int getFocusEach() {
        return focusEach;
    }

    public void setFocusEach(int focusEach) {
        this.focusEach = focusEach;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<TeamBean> getTeams() {
        return teams;
    }

    public void setTeams(List<TeamBean> teams) {
        this.teams = teams;
    }
}
