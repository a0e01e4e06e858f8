/*
 * Adds a single DanmuDataBean payload in data to a BaseResp response; it is null until set.
 */
package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class DanmuResp extends BaseResp {

    private DanmuDataBean data;

    public DanmuDataBean getData() {
        return data;
    }

    public void setData(DanmuDataBean data) {
        this.data = data;
    }

}
