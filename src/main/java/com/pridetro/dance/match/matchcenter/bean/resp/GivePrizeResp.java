/*
 * Adds a single ProductPrizeDtoBean to BaseResp as the data payload, null until setData stores
 * one.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class GivePrizeResp extends BaseResp {

    private ProductPrizeDtoBean data;

    public ProductPrizeDtoBean getData() {
        return data;
    }

    public void setData(ProductPrizeDtoBean data) {
        this.data = data;
    }
}
