/*
 * Plain data holder for one message record: ids, text, title, picture and button strings, two
 * route strings, time strings and several int codes. Each field is reached only through a getter
 * and setter that do no checks or conversion.
 */
package com.pridetro.dance.mine.team.bean.resp;

public class MsgBean {


    /**
     * sumId and sysMessageId are separate int ids, and nothing here links the two; both read 0
     * until set.
     */
    private int sumId;
    private int sysMessageId;
    private String message;
    /**
     * status, readed, messageType and isGlobal are plain ints rather than booleans or enums, so
     * this class enforces no allowed values, and an unset one reads 0.
     */
    private int status;
    private int readed;
    /**
     * Times are held as strings, so any parsing, comparison or ordering is left to the caller;
     * none happens here.
     */
    private String createTime;
    private String updateTime;
    private int messageType;
    private int isGlobal;
    private String messageTitle;
    /**
     * picUrl, buttonTitle and the two route strings are stored as given; nothing here checks their
     * format or whether they are empty or null.
     */
    private String picUrl;
    private String buttonTitle;
    /**
     * routeUrl and wxRouteUrl are kept side by side, and this class never chooses between them, so
     * callers decide which one applies.
     */
    private String routeUrl;
    private String wxRouteUrl;


    public int getSumId() {
        return sumId;
    }

    public void setSumId(int sumId) {
        this.sumId = sumId;
    }

    public int getSysMessageId() {
        return sysMessageId;
    }

    public void setSysMessageId(int sysMessageId) {
        this.sysMessageId = sysMessageId;
    }



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(int isGlobal) {
        this.isGlobal = isGlobal;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getWxRouteUrl() {
        return wxRouteUrl;
    }

    public void setWxRouteUrl(String wxRouteUrl) {
        this.wxRouteUrl = wxRouteUrl;
    }
}
