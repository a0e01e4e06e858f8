/*
 * Serializable record with getters and setters that pairs zone, school and team each with an id
 * and a name. It has no checks: ids default to 0 and strings to null when never set.
 */
package com.pridetro.dance.match.matchcenter.bean;

import java.io.Serializable;

/**
 * Details of a product already entered in a category: zone, school (or free-text school) and team.
 */
public class ProductInfoVOBean implements Serializable {

    /**
     * Ids are ints, so an id of 0 looks the same here as one that was never set.
     */
    private int matchZoneId;
    private String matchZoneName;
    private int organizationId;
    private String organizationName;
    /**
     * Kept beside organizationId and organizationName; this class does not decide which of them
     * applies.
     */
    private String schoolRemark;
    private int teamId;
    private String teamName;

    public int getMatchZoneId() {
        return matchZoneId;
    }

    public void setMatchZoneId(int matchZoneId) {
        this.matchZoneId = matchZoneId;
    }

    public String getMatchZoneName() {
        return matchZoneName;
    }

    public void setMatchZoneName(String matchZoneName) {
        this.matchZoneName = matchZoneName;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getSchoolRemark() {
        return schoolRemark;
    }

    public void setSchoolRemark(String schoolRemark) {
        this.schoolRemark = schoolRemark;
    }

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
}
