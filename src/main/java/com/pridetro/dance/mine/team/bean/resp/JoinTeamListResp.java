/*
 * Wraps one page of requests to join a team in the common BaseResp shape.
 */
package com.pridetro.dance.mine.team.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of requests to join a team.
 */
public class JoinTeamListResp extends BaseResp {

    /**
     * Null until set, so check it before reading the page's items.
     */
    private BaseDataList<JoinTeamMemberBean> data;

    public BaseDataList<JoinTeamMemberBean> getData() {
        return data;
    }

    public void setData(BaseDataList<JoinTeamMemberBean> data) {
        this.data = data;
    }
}
