/*
 * Adds a ReceiveGiftsBean list to BaseResp as the data payload; it stays null, not empty, until
 * setData stores one.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.util.List;

public class ProductReceiveGiftsListResp extends BaseResp {

    private List<ReceiveGiftsBean> data;

    public List<ReceiveGiftsBean> getData() {
        return data;
    }

    public void setData(List<ReceiveGiftsBean> data) {
        this.data = data;
    }
}
