package com.pridetro.dance.match.vote.bean.resp;

import java.io.Serializable;

/**
 * Result of a vote: votes the member has left.
 */
public class AddVoteBean implements Serializable {

    private int surplusVote;

    public int getSurplusVote() {
        return surplusVote;
    }

    public void setSurplusVote(int surplusVote) {
        this.surplusVote = surplusVote;
    }
}
