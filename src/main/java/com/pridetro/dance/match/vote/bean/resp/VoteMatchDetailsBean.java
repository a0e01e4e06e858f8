/*
 * Details of one vote as plain values. It computes and checks nothing, so each setter stores its
 * argument unchanged and unset text fields stay null.
 */
package com.pridetro.dance.match.vote.bean.resp;

import java.io.Serializable;

/**
 * A vote: name, cover, rules text, votes allowed per member, and its match.
 */
public class VoteMatchDetailsBean implements Serializable {

    private String voteName;
    private String voteImage;
    private String voteCopyText;
    /**
     * Votes allowed per member as an int. It reads 0 when unset, and nothing here rejects zero or
     * negative values.
     */
    private int limitNum;
    /**
     * Id of the match this vote belongs to, 0 when unset.
     */
    private int matchId;

    public String getVoteName() {
        return voteName;
    }

    public void setVoteName(String voteName) {
        this.voteName = voteName;
    }

    public String getVoteImage() {
        return voteImage;
    }

    public void setVoteImage(String voteImage) {
        this.voteImage = voteImage;
    }

    public String getVoteCopyText() {
        return voteCopyText;
    }

    public void setVoteCopyText(String voteCopyText) {
        this.voteCopyText = voteCopyText;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }
}
