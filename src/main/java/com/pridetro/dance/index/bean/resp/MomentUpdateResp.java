package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

/**
 * data is the number of moments newer than the given time.
 */
public class MomentUpdateResp extends BaseResp {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
