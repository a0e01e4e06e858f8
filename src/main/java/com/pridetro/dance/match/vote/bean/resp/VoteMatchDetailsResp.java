/*
 * Wraps vote details and three counts in a nested DataBean, which is the data payload of a
 * BaseResp.
 */
package com.pridetro.dance.match.vote.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class VoteMatchDetailsResp extends BaseResp {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created without an enclosing VoteMatchDetailsResp
     * instance.
     */
    public static class DataBean {

        private VoteMatchDetailsBean vote;
        /**
         * All three counts are ints and read 0 when never set, so a zero cannot be told apart from
         * a missing value.
         */
        private int voteVideoCount;
        private int voteTotalNum;
        private int remainingVote;

        public VoteMatchDetailsBean getVote() {
            return vote;
        }

        public void setVote(VoteMatchDetailsBean vote) {
            this.vote = vote;
        }

        public int getVoteVideoCount() {
            return voteVideoCount;
        }

        public void setVoteVideoCount(int voteVideoCount) {
            this.voteVideoCount = voteVideoCount;
        }

        public int getVoteTotalNum() {
            return voteTotalNum;
        }

        public void setVoteTotalNum(int voteTotalNum) {
            this.voteTotalNum = voteTotalNum;
        }

        public int getRemainingVote() {
            return remainingVote;
        }

        public void setRemainingVote(int remainingVote) {
            this.remainingVote = remainingVote;
        }

    }
}
