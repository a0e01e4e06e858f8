/*
 * Response whose data is a BaseDataList of VoteDomain items for one page; what each vote contains
 * is defined by VoteDomain.
 */
package com.pridetro.dance.match.vote.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.vote.VoteDomain;

/**
 * One page of votes.
 */
public class VoteListResp extends BaseResp {

    private BaseDataList<VoteDomain> data;

    public BaseDataList<VoteDomain> getData() {
        return data;
    }

    public void setData(BaseDataList<VoteDomain> data) {
        this.data = data;
    }
}
