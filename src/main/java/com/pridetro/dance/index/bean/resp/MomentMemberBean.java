/*
 * Plain serializable holder of a member's id, nick name, avatar URL and follow flag. Nothing is
 * computed, so each getter returns what parsing or a setter stored. Unset ints read 0 and unset
 * strings read null.
 */
package com.pridetro.dance.index.bean.resp;

import java.io.Serializable;

/**
 * Author of a moment or product; isFocus 1 when the user follows them.
 */
public class MomentMemberBean implements Serializable {

    private int memberId;
    private String nickName;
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
