/*
 * Wraps one page of blacklisted members in the common response shape of BaseResp.
 */
package com.pridetro.dance.mine.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of the blacklist.
 */
public class BlacklistResp extends BaseResp {

    /**
     * Null until set, so reading the page without a null check throws.
     */
    private BaseDataList<BlacklistBean> data;

    public BaseDataList<BlacklistBean> getData() {
        return data;
    }

    public void setData(BaseDataList<BlacklistBean> data) {
        this.data = data;
    }
}
