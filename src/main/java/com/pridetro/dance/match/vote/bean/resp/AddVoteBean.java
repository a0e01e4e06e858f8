package com.pridetro.dance.match.vote.bean.resp;

import java.io.Serializable;

/**
 * Result of a vote: votes the member has left.
 */
public class AddVoteBean implements Serializable {

    private int surplusVote;
    /** The product's vote total after this vote. */
    private int voteNum;

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public int getSurplusVote() {
        return surplusVote;
    }

    public void setSurplusVote(int surplusVote) {
        this.surplusVote = surplusVote;
    }
}
