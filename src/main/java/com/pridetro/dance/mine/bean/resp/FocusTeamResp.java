/*
 * Wraps one page of followed teams in the common BaseResp shape.
 */
package com.pridetro.dance.mine.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.mine.bean.FocusTeamBean;

/**
 * One page of followed teams.
 */
public class FocusTeamResp extends BaseResp {

    /**
     * Null until set, so check it before reading the page's items.
     */
    private BaseDataList<FocusTeamBean> data;

    public BaseDataList<FocusTeamBean> getData() {
        return data;
    }

    public void setData(BaseDataList<FocusTeamBean> data) {
        this.data = data;
    }
}
