/*
 * Defines the MVP pair for a team's member list. The presenter pages members by team id and
 * removes a member through kickOut, which takes a row position as does kickOutResp.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.TeamMemberListResp;

public interface TeamMemberListContract {
    interface View extends BaseView {

        void getTeamMemberListResp(TeamMemberListResp resp);

        void kickOutResp(BaseResp resp, int position);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getTeamMemberList(String teamId, int page, int pageSize);

        /**
         * teamMemberId, mode and teamId are passed to the API in that order.
         */
        public abstract void kickOut(String teamMemberId, String mode, String teamId,int position);
    }
}
