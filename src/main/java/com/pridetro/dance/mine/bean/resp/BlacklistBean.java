/*
 * A serializable holder for one blacklisted member. BlacklistResp carries a page of these.
 */
package com.pridetro.dance.mine.bean.resp;

import java.io.Serializable;

/**
 * A blacklisted member.
 */
public class BlacklistBean implements Serializable {

    /**
     * An int, so a member id missing from the source reads 0. nickName and image stay null.
     */
    private int memberId;
    private String nickName;
    private String image;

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
}
