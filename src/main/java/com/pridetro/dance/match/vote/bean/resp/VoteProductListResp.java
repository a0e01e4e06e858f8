/*
 * Response whose data is a BaseDataList of VoteProductBean for one page of a vote's products.
 */
package com.pridetro.dance.match.vote.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of products of a vote.
 */
public class VoteProductListResp extends BaseResp {

    private BaseDataList<VoteProductBean> data;

    public BaseDataList<VoteProductBean> getData() {
        return data;
    }

    public void setData(BaseDataList<VoteProductBean> data) {
        this.data = data;
    }
}
