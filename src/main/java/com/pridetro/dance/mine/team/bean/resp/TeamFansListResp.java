/*
 * Wraps one page of team fans in the common BaseResp shape.
 */
package com.pridetro.dance.mine.team.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of team fans.
 */
public class TeamFansListResp extends BaseResp {

    /**
     * Null until set, so check it before reading the page's items.
     */
    private BaseDataList<TeamFansBean> data;

    public BaseDataList<TeamFansBean> getData() {
        return data;
    }

    public void setData(BaseDataList<TeamFansBean> data) {
        this.data = data;
    }
}
