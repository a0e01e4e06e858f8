/*
 * Carries one bridge message as three fields: pluginname, funname and a nested ParamsBean.
 * ParamsBean is a flat set of optional fields, and nothing here ties which of them are filled to a
 * given funname. A field the message leaves out stays null, or 0 for the two int fields. Both
 * classes are Serializable, so the whole message, nested params included, can go through Java
 * serialization.
 */
package com.pridetro.dance.bean;

import java.io.Serializable;

/**
 * Message posted by the web page over the JS bridge: funname selects the action, params carries its
 * arguments.
 */
public class JsCallbackBean implements Serializable {

    /**
     * No field is final and none has an initial value, so a new message holds nulls until its
     * setters run.
     */
    private String pluginname;
    private String funname;
    /**
     * Null when the message has no params object, so a caller reading any parameter must check it
     * first.
     */
    private ParamsBean params;

    public String getPluginname() {
        return pluginname;
    }

    public void setPluginname(String pluginname) {
        this.pluginname = pluginname;
    }

    public String getFunname() {
        return funname;
    }

    public void setFunname(String funname) {
        this.funname = funname;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Static, so a ParamsBean can be created and serialized without an enclosing JsCallbackBean.
     */
    public static class ParamsBean implements Serializable {

        private String routeUrl;
        /**
         * The share fields are independent strings, and the setters store each value as given,
         * with no trimming, validation or null check.
         */
        private String shareTitle;
        private String shareDesc;
        private String shareImg;
        private String shareImgData;
        private String shareLink;
        private String shareContentType;
        private String title;
        private String userName;
        private String path;
        /**
         * A primitive int, so a message that leaves it out reads as 0, and a caller cannot tell a
         * missing value from an explicit 0.
         */
        private int miniProgramType;
        private String miniProgramGh;
        private String decodeStr;
        private String match;
        private String voteId;
        private String productType;
        private String topic;
        /**
         * Also a primitive int: an absent value reads as 0, so any check on it has to treat 0 as
         * unset or as a real limit.
         */
        private int videomaxDuration;
        /**
         * Kept as a string, unlike the two int fields above, so it is passed through as text with
         * no numeric parsing.
         */
        private String templateGroupId;

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getShareImg() {
            return shareImg;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public String getShareImgData() {
            return shareImgData;
        }

        public void setShareImgData(String shareImgData) {
            this.shareImgData = shareImgData;
        }

        public String getShareLink() {
            return shareLink;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public String getShareContentType() {
            return shareContentType;
        }

        public void setShareContentType(String shareContentType) {
            this.shareContentType = shareContentType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getMiniProgramType() {
            return miniProgramType;
        }

        public void setMiniProgramType(int miniProgramType) {
            this.miniProgramType = miniProgramType;
        }

        public String getMiniProgramGh() {
            return miniProgramGh;
        }

        public void setMiniProgramGh(String miniProgramGh) {
            this.miniProgramGh = miniProgramGh;
        }

        public String getDecodeStr() {
            return decodeStr;
        }

        public void setDecodeStr(String decodeStr) {
            this.decodeStr = decodeStr;
        }

        public String getMatch() {
            return match;
        }

        public void setMatch(String match) {
            this.match = match;
        }

        public String getVoteId() {
            return voteId;
        }

        public void setVoteId(String voteId) {
            this.voteId = voteId;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public int getVideomaxDuration() {
            return videomaxDuration;
        }

        public void setVideomaxDuration(int videomaxDuration) {
            this.videomaxDuration = videomaxDuration;
        }

        public String getTemplateGroupId() {
            return templateGroupId;
        }

        public void setTemplateGroupId(String templateGroupId) {
            this.templateGroupId = templateGroupId;
        }
    }
}
