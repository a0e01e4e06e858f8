package com.pridetro.dance.mine.bean;

import java.io.Serializable;

/**
 * Reply to an H5 page over the JS bridge giving the soft keyboard height: code 1, params the height
 * in px.
 */
public class InputHeightCallback implements Serializable {

    private int code;
    private String params;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
