/*
 * Serializable carrier of the text, place and time sent to publish a text moment; all three are
 * Strings and null until set.
 */
package com.pridetro.dance.create.bean.req;

import java.io.Serializable;

/**
 * Text part of a moment to publish.
 */
public class ReqReleaseTextBean implements Serializable {

    private String textCont;
    /** JSON of the chosen place, or "" */
    private String location;
    /**
     * Plain text with no parsing here, so its format is whatever the setter receives.
     */
    private String createTime;

    public String getTextCont() {
        return textCont;
    }

    public void setTextCont(String textCont) {
        this.textCont = textCont;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
