/*
 * Plain serializable match record with getters and setters only. Nothing is checked or derived,
 * and fields that are never set keep Java defaults: 0 for ints and null for strings.
 */
package com.pridetro.dance.match.matchcenter.bean;

import java.io.Serializable;

/**
 * A match (activity) in lists: status 0 not started, 1 running, -1 ended; category 1 opens the
 * match details directly.
 */
public class MatchBean implements Serializable {

    private int matchId;
    /** JSON object with the route ("routeUrl") that opens instead of the detail screen. */
    private String extraParam;

    /**
     * Returns the raw JSON text; reading the route out of it is left to callers.
     */
    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }
    private String name;
    private String image;
    private String introduce;
    /**
     * Both dates are kept as strings and are not parsed here.
     */
    private String startDate;
    private String endDate;
    /**
     * Participant count as an int, 0 when never set.
     */
    private int joinPeopleCount;
    /**
     * Defaults to 0, which the codes above read as not started.
     */
    private int status;
    /**
     * Defaults to 0, which is not category 1, so an unset match does not take the
     * direct-to-details path.
     */
    private int category;

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getJoinPeopleCount() {
        return joinPeopleCount;
    }

    public void setJoinPeopleCount(int joinPeopleCount) {
        this.joinPeopleCount = joinPeopleCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
