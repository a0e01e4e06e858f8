package com.pridetro.dance.im.bean.resp;

import java.io.Serializable;

/**
 * Guide for a new user's first chat: the member to chat with and the quick message offered to send.
 */
public class ImNewbieGuideBean implements Serializable {

    private int memberId;
    private String quickMessage;
    /** 1: the guide pops up over the message tab. */
    private int isPopUp;

    public int getIsPopUp() {
        return isPopUp;
    }

    public void setIsPopUp(int isPopUp) {
        this.isPopUp = isPopUp;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getQuickMessage() {
        return quickMessage;
    }

    public void setQuickMessage(String quickMessage) {
        this.quickMessage = quickMessage;
    }
}
