/*
 * Plain holder for one school choice: organizationId, display name, and the province and zone ids
 * it belongs to. SchoolChooseListener stores organizationId as text in MatchSignUpHelper and
 * checks the name for 其他.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import java.io.Serializable;

/**
 * A school (organization) of a match zone.
 */
public class MatchSchoolBean implements Serializable {

    /**
     * Turned into text with toString when chosen, for example 305 becomes "305"; reads 0 when
     * unset.
     */
    private int organizationId;
    private String name;
    private int provinceId;
    /**
     * The zone this school belongs to, matching MatchZoneBean.matchZoneId.
     */
    private int zoneId;

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }
}
