/*
 * Response that adds one field to BaseResp: data, a BaseDataList of BannerDomain for a banner
 * slot.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.home.BannerDomain;

/**
 * Banner images of one banner slot.
 */
public class BannerListResp extends BaseResp {

    /**
     * Null until setData is called, so readers check it before use.
     */
    private BaseDataList<BannerDomain> data;

    public BaseDataList<BannerDomain> getData() {
        return data;
    }

    public void setData(BaseDataList<BannerDomain> data) {
        this.data = data;
    }
}
