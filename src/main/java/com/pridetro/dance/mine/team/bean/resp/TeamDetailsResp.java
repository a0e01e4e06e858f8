/*
 * Same shape as CreateTeamResp: a BaseResp carrying one TeamBean in data through plain accessors.
 */
package com.pridetro.dance.mine.team.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class TeamDetailsResp extends BaseResp {


    private TeamBean data;

    public TeamBean getData() {
        return data;
    }

    public void setData(TeamBean data) {
        this.data = data;
    }
}
