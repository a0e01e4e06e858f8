/*
 * Wraps one page of certificates in the common BaseResp shape.
 */
package com.pridetro.dance.mine.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of certificates.
 */
public class HonorListResp extends BaseResp {

    /**
     * Null until set, so check it before reading the page's items.
     */
    private BaseDataList<HonorBean> data;

    public BaseDataList<HonorBean> getData() {
        return data;
    }

    public void setData(BaseDataList<HonorBean> data) {
        this.data = data;
    }
}
