/*
 * Response whose data is a BaseDataList of MatchProductBean, the same product type that
 * MatchSignUpDetailsResp carries for a single entry.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of match products.
 */
public class MySignedUpProductListResp extends BaseResp {

    private BaseDataList<MatchProductBean> data;

    public BaseDataList<MatchProductBean> getData() {
        return data;
    }

    public void setData(BaseDataList<MatchProductBean> data) {
        this.data = data;
    }
}
