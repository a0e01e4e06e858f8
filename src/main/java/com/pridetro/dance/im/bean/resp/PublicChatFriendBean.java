package com.pridetro.dance.im.bean.resp;

import java.io.Serializable;

/**
 * A member as shown in chat lists: id, nick name, the remark the user gave them, avatar and follow
 * state (1 followed).
 */
public class PublicChatFriendBean implements Serializable {

    private int memberId;
    private String nickName;
    private String remarkName;
    private String image;
    private int isFocus;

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

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }
}
