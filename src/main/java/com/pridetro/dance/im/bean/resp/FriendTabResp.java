/*
 * Response wrapper whose data holds three friend-tab counters: followed count, fan count and
 * mutual friends. The common response fields come from BaseResp, and data stays null when nothing
 * sets it.
 */
package com.pridetro.dance.im.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class FriendTabResp extends BaseResp {
    /**
     * memberFocusCount : 关注数量
     * memberFansCount : 粉丝数量
     * mutualFriends : 互相好友
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of plain int counters; any counter whose setter is never called keeps the Java
     * default of 0, so a missing count reads as zero rather than failing.
     */
    public static class DataBean {
        private int memberFocusCount;
        private int memberFansCount;
        private int mutualFriends;

        public int getMemberFocusCount() {
            return memberFocusCount;
        }

        public void setMemberFocusCount(int memberFocusCount) {
            this.memberFocusCount = memberFocusCount;
        }

        public int getMemberFansCount() {
            return memberFansCount;
        }

        public void setMemberFansCount(int memberFansCount) {
            this.memberFansCount = memberFansCount;
        }

        public int getMutualFriends() {
            return mutualFriends;
        }

        public void setMutualFriends(int mutualFriends) {
            this.mutualFriends = mutualFriends;
        }
    }
}
