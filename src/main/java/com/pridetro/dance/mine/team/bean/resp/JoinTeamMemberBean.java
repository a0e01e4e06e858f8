/*
 * A serializable holder for one request to join a team, filled by setters or a deserializer.
 */
package com.pridetro.dance.mine.team.bean.resp;

import java.io.Serializable;

/**
 * A request to join a team; status 0 pending, 1 granted, 2 denied.
 */
public class JoinTeamMemberBean implements Serializable {

    /**
     * teamMemberId and memberId are separate ints, and nothing here ties them together.
     */
    private int teamMemberId;
    private int memberId;
    private String name;
    private String image;
    /**
     * A status the source never sent reads 0, which is the same value as pending.
     */
    private int status;

    public int getTeamMemberId() {
        return teamMemberId;
    }

    public void setTeamMemberId(int teamMemberId) {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
