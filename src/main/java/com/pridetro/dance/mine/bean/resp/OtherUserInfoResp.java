/*
 * Describes a member's profile for the viewing user in two nested serializable beans. DataBean
 * holds the counts, names, blacklist flag and chat flag. MemberFocusBean is present only when the
 * viewer follows the member. So the follow state is read from whether getMemberFocus returns null,
 * and the id inside names the follow record. None of the classes derives or checks a value.
 */
package com.pridetro.dance.mine.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.io.Serializable;

/**
 * Profile of a member as seen by the user: counts, names, blacklist and follow state.
 */
public class OtherUserInfoResp extends BaseResp {

    /**
     * Null until set, so reading any profile field needs a null check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The profile itself. The four count fields are plain ints and read 0 when the source leaves
     * them out.
     */
    public static class DataBean implements Serializable {

        private int memberId;
        private String nickName;
        /**
         * Kept apart from nickName. Nothing here chooses between the two names, so a caller
         * decides which one to show.
         */
        private String remarkName;
        private String image;
        /**
         * memberFansLike, memberFansCount, memberFocusCount and memberTeamCount are ints that are
         * never summed or checked. A missing count shows as 0.
         */
        private int memberFansLike;
        private int memberFansCount;
        private int memberFocusCount;
        private int memberTeamCount;
        /** 0 not blacklisted */
        private int blackList;
        /** 1 hides the quick input in chat */
        private int isSendImMsg;
        /** null when the user does not follow the member */
        private MemberFocusBean memberFocus;

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getMemberFansLike() {
            return memberFansLike;
        }

        public void setMemberFansLike(int memberFansLike) {
            this.memberFansLike = memberFansLike;
        }

        public int getMemberFansCount() {
            return memberFansCount;
        }

        public void setMemberFansCount(int memberFansCount) {
            this.memberFansCount = memberFansCount;
        }

        public int getMemberFocusCount() {
            return memberFocusCount;
        }

        public void setMemberFocusCount(int memberFocusCount) {
            this.memberFocusCount = memberFocusCount;
        }

        public int getMemberTeamCount() {
            return memberTeamCount;
        }

        public void setMemberTeamCount(int memberTeamCount) {
            this.memberTeamCount = memberTeamCount;
        }

        public int getBlackList() {
            return blackList;
        }

        public void setBlackList(int blackList) {
            this.blackList = blackList;
        }

        public int getIsSendImMsg() {
            return isSendImMsg;
        }

        public void setIsSendImMsg(int isSendImMsg) {
            this.isSendImMsg = isSendImMsg;
        }

        /**
         * Null means not followed, so call getMemberFocusId only after a null check.
         */
        public MemberFocusBean getMemberFocus() {
            return memberFocus;
        }

        public void setMemberFocus(MemberFocusBean memberFocus) {
            this.memberFocus = memberFocus;
        }
    }

    /**
     * Carries only the follow record's id. Whether this object exists is the follow state.
     */
    public static class MemberFocusBean implements Serializable {

        /**
         * An int, so a record present without an id reads 0.
         */
        private int memberFocusId;

        public int getMemberFocusId() {
            return memberFocusId;
        }

        public void setMemberFocusId(int memberFocusId) {
            this.memberFocusId = memberFocusId;
        }
    }
}
