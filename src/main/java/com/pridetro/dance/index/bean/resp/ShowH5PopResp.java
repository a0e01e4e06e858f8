/*
 * Response type that adds one ShowH5PopBean in data to BaseResp; data is null until set.
 */
package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

/**
 * description: 是否弹出event
 */
public class ShowH5PopResp extends BaseResp {
    private ShowH5PopBean data;

    public ShowH5PopBean getData() {
        return data;
    }

    public void setData(ShowH5PopBean data) {
        this.data = data;
    }
}
