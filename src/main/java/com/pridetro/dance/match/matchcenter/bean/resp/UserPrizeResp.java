/*
 * Adds a PrizeBean list to BaseResp as the data payload; it stays null until set, and getData
 * returns the stored list itself.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.match.matchcenter.bean.PrizeBean;

import java.util.List;

public class UserPrizeResp extends BaseResp {

    private List<PrizeBean> data;

    public List<PrizeBean> getData() {
        return data;
    }

    public void setData(List<PrizeBean> data) {
        this.data = data;
    }
}
