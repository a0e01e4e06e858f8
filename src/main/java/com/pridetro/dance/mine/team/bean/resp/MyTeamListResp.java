/*
 * Wraps one page of teams in the common BaseResp shape.
 */
package com.pridetro.dance.mine.team.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of teams.
 */
public class MyTeamListResp extends BaseResp {

    /**
     * Null until set, so check it before reading the page's items.
     */
    private BaseDataList<TeamBean> data;

    public BaseDataList<TeamBean> getData() {
        return data;
    }

    public void setData(BaseDataList<TeamBean> data) {
        this.data = data;
    }
}
