/*
 * A serializable holder for one followed member, filled by setters or a deserializer.
 * FocusPersonReap carries a page of these.
 */
package com.pridetro.dance.mine.bean;

import java.io.Serializable;

/**
 * A member the user follows: objectId is the followed member, memberFocusId the follow record.
 */
public class FocusPersonBean implements Serializable {

    /**
     * objectId and memberId are separate ints that the code never compares or links. Per the class
     * note, the followed member is objectId.
     */
    private int objectId;
    private int memberId;
    /**
     * All three ids are ints, so an id the source left out reads 0 rather than null.
     */
    private int memberFocusId;
    private String nickName;
    private String image;

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getMemberFocusId() {
        return memberFocusId;
    }

    public void setMemberFocusId(int memberFocusId) {
        this.memberFocusId = memberFocusId;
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
