/*
 * Response whose data is a single int balance. It is primitive, so an absent value reads 0, not
 * null.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;

/**
 * The member's current coin balance.
 */
public class MoLuoDanCoinsResp extends BaseResp {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
