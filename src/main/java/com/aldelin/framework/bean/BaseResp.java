package com.aldelin.framework.bean;

import java.io.Serializable;

/**
 * Common part of every API response: code (200 means success) and message. Subclasses add their
 * own data.
 */
public class BaseResp implements Serializable {
    private int code;
    private String message;

    public BaseResp() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
