// Stand-in for the IM SDK's com.hyphenate.chat.EMUserInfo (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

/** A member's public profile as the IM keeps it (EMUserInfoManager). */
public class EMUserInfo {
    private String userId;
    private String nickName;
    private String avatarUrl;
    private String email;
    private int gender;
    private String signature;
    private String birth;
    private String ext;

    public EMUserInfo() {
    }

    EMUserInfo(EMUserInfo other) {
        userId = other.userId;
        nickName = other.nickName;
        avatarUrl = other.avatarUrl;
        email = other.email;
        gender = other.gender;
        signature = other.signature;
        birth = other.birth;
        ext = other.ext;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public String getBirth() {
        return birth;
    }

    public String getExt() {
        return ext;
    }
}
