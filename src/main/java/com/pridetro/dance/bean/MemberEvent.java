package com.pridetro.dance.bean;

/**
 * Posted when a member's follow state changes, so every list showing that member can update.
 */
public class MemberEvent {

    private int memberId;
    private int isFocus;
    private int memberFocusId;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getMemberFocusId() {
        return memberFocusId;
    }

    public void setMemberFocusId(int memberFocusId) {
        this.memberFocusId = memberFocusId;
    }
}
