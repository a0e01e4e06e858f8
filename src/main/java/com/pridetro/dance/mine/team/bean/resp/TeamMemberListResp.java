/*
 * Adds to BaseResp a single data field holding a BaseDataList of TeamMemberBean, read and written
 * only through its getter and setter.
 */
package com.pridetro.dance.mine.team.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of team members.
 */
public class TeamMemberListResp extends BaseResp {

    private BaseDataList<TeamMemberBean> data;

    public BaseDataList<TeamMemberBean> getData() {
        return data;
    }

    public void setData(BaseDataList<TeamMemberBean> data) {
        this.data = data;
    }
}
