/*
 * Event object carrying a member id and that contact's new remark name; the two-argument
 * constructor takes the member id first, and the no-argument constructor leaves both null.
 */
package com.pridetro.dance.im.bean;

/**
 * 联系人备注修改事件
 */
public class UserRemarkChangeEvent {
    private String remarkName;
    private String memberId;

    public UserRemarkChangeEvent() {
    }

    public UserRemarkChangeEvent(String memberId, String remarkName) {
        this.memberId = memberId;
        this.remarkName = remarkName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
