package com.pridetro.dance.mine.team.bean.resp;

import com.aldelin.framework.bean.BaseResp;

/**
 * Response whose data is a plain number (an id, a count or a flag, depending on the call).
 */
public class DataResp extends BaseResp {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
