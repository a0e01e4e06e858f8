/*
 * A serializable holder for one followed team, filled by setters or a deserializer. FocusTeamResp
 * carries a page of these.
 */
package com.pridetro.dance.mine.bean;

import java.io.Serializable;

/**
 * A team the user follows: objectId is the team, memberFocusId the follow record.
 */
public class FocusTeamBean implements Serializable {

    /**
     * objectId and memberFocusId are ints, so a missing one reads 0. teamName and icon stay null
     * when unset.
     */
    private int objectId;
    private int memberFocusId;
    private String teamName;
    private String icon;

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getMemberFocusId() {
        return memberFocusId;
    }

    public void setMemberFocusId(int memberFocusId) {
        this.memberFocusId = memberFocusId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
