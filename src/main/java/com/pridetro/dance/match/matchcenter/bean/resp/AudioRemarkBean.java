package com.pridetro.dance.match.matchcenter.bean.resp;

import java.io.Serializable;

/**
 * A judge's voice remark (the remark text of a "YY" score): audio URL and length in seconds.
 */
public class AudioRemarkBean implements Serializable {

    private String value;
    private int duration;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
