/*
 * A serializable holder for one tutor or student of the member, filled by setters or a
 * deserializer.
 */
package com.pridetro.dance.mine.team.bean.resp;

import java.io.Serializable;

/**
 * A tutor or student of the member; focusEach is the follow record id, 0 when not followed.
 */
public class MyTeacherBean implements Serializable {

    private int memberId;
    private String nickName;
    private String image;
    /**
     * A follow record id, for example 37. Test it for non-zero to learn whether the user follows
     * this person.
     */
    private int focusEach;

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

    public int getFocusEach() {
        return focusEach;
    }

    public void setFocusEach(int focusEach) {
        this.focusEach = focusEach;
    }
}
