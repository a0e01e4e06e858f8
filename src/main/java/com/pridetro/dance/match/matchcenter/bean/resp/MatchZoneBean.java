/*
 * One zone choice. MatchZoneChooseListener turns matchZoneId into text and compares it with the
 * stored zone to decide whether the chosen school must be cleared.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import java.io.Serializable;

/**
 * A zone of a match.
 */
public class MatchZoneBean implements Serializable {

    private int matchZoneId;
    private String name;

    public int getMatchZoneId() {
        return matchZoneId;
    }

    public void setMatchZoneId(int matchZoneId) {
        this.matchZoneId = matchZoneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
