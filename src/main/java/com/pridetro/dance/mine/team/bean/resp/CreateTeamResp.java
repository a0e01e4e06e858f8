/*
 * BaseResp subclass whose only own state is one TeamBean in data, with plain accessors.
 */
package com.pridetro.dance.mine.team.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class CreateTeamResp extends BaseResp {



    private TeamBean data;


    public TeamBean getData() {
        return data;
    }

    public void setData(TeamBean data) {
        this.data = data;
    }
}
