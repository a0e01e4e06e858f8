/*
 * Carries a vote's match, vote, vote-video and video ids as Strings plus a surplusVote count, as a
 * mutable event with a getter and setter for each field.
 */
package com.pridetro.dance.match.vote.bean.event;

public class VoteResultEvent {
    private String matchId;
    private String voteId;
    private String voteVideoId;
    private String videoId;
    private int surplusVote;

    /**
     * Leaves every String field null and surplusVote at 0 until setters fill them.
     */
    public VoteResultEvent() {
    }

    /**
     * Sets the four ids only; surplusVote stays 0 unless setSurplusVote is called afterwards.
     */
    public VoteResultEvent(String matchId, String voteId, String voteVideoId, String videoId) {
        this.matchId = matchId;
        this.voteId = voteId;
        this.voteVideoId = voteVideoId;
        this.videoId = videoId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getVoteVideoId() {
        return voteVideoId;
    }

    public void setVoteVideoId(String voteVideoId) {
        this.voteVideoId = voteVideoId;
    }

    public int getSurplusVote() {
        return surplusVote;
    }

    public void setSurplusVote(int surplusVote) {
        this.surplusVote = surplusVote;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
