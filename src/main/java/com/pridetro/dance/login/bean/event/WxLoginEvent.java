package com.pridetro.dance.login.bean.event;

/**
 * Posted when WeChat sign-in returns; code is the authorization code to exchange.
 */
public class WxLoginEvent {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
