package com.pridetro.dance.jpush.bean;

import java.io.Serializable;

/**
 * Custom (in-app) push message; msgType selects the handling, e.g. "draw".
 */
public class CustomMessageBean implements Serializable {

    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
