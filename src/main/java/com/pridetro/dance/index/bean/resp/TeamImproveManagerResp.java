package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.util.List;

/**
 * Ids of the teams the member leads whose data is still incomplete.
 */
public class TeamImproveManagerResp extends BaseResp {

    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }

    public void setData(List<Integer> data) {
        this.data = data;
    }
}
