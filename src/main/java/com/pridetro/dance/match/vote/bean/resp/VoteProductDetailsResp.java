/*
 * Wraps a single VoteProductBean as the data payload of a BaseResp, the same bean
 * VoteRecommendProductResp holds in a list.
 */
package com.pridetro.dance.match.vote.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class VoteProductDetailsResp extends BaseResp {


    private VoteProductBean data;

    public VoteProductBean getData() {
        return data;
    }

    public void setData(VoteProductBean data) {
        this.data = data;
    }
}
