/*
 * Event object carrying a member id and an int blacklist value; the no-argument constructor leaves
 * memberId null and blacklist 0 until the setters fill them.
 */
package com.pridetro.dance.im.bean;

/**
 * 拉黑/取消拉黑事件
 */
public class BlacklistEvent {
    private String memberId;
    private int blacklist;

    public BlacklistEvent() {
    }

    public BlacklistEvent(String memberId, int blacklist) {
        this.memberId = memberId;
        this.blacklist = blacklist;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
