/*
 * Holds where an advert leads: openType picks the jump kind, and appUrl or wxAppletUrl carries its
 * parameters as a JSON-style string, stored without parsing.
 */
package com.pridetro.dance.index.bean;

/**
 * 类描述：广告的作用地址
 */
public class AdvertJsonBean {

    /**
     * 跳转类型：0表示APP，1表示小程序，2表示文本不做跳转
     */
    private int openType;
    /**
     * 参数 {“id”：1111}
     */
    private String appUrl;
    /**
     * 参数{“id”：1111, “path”：“帅哥/index=0002”}
     */
    private String wxAppletUrl;

    public int getOpenType() {
        return openType;
    }

    /**
     * Any int is stored; no check keeps it within 0 to 2.
     */
    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getWxAppletUrl() {
        return wxAppletUrl;
    }

    public void setWxAppletUrl(String wxAppletUrl) {
        this.wxAppletUrl = wxAppletUrl;
    }
}
