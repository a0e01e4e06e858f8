package com.pridetro.dance.bean;

import java.io.Serializable;

/**
 * JS bridge message from an advert page; params says what to open.
 */
public class PublicH5CallBackBean implements Serializable {

    private PublicH5ParamsBean params;

    public PublicH5ParamsBean getParams() {
        return params;
    }

    public void setParams(PublicH5ParamsBean params) {
        this.params = params;
    }
}
