/*
 * Wraps a List of VoteProductBean as a BaseResp payload; the list stays null until setData is
 * called.
 */
package com.pridetro.dance.match.vote.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.util.List;

public class VoteRecommendProductResp extends BaseResp {

    private List<VoteProductBean> data;

    public List<VoteProductBean> getData() {
        return data;
    }

    public void setData(List<VoteProductBean> data) {
        this.data = data;
    }
}
