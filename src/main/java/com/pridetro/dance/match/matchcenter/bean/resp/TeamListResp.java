/*
 * Response whose data is a BaseDataList of TeamBean. This is the same type whose teamId and
 * teamName ChooseTeamListener reads when a team is picked.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.mine.team.bean.resp.TeamBean;

/**
 * One page of the member's teams.
 */
public class TeamListResp extends BaseResp {

    private BaseDataList<TeamBean> data;

    public BaseDataList<TeamBean> getData() {
        return data;
    }

    public void setData(BaseDataList<TeamBean> data) {
        this.data = data;
    }
}
