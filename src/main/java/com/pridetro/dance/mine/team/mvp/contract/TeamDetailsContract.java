package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.TeamDetailsResp;

public interface TeamDetailsContract {

    interface View extends BaseView {

        void getTeamDetailResp(TeamDetailsResp resp);

        void applyJoinResp(BaseResp resp);

        void kickOutResp(BaseResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getTeamDetail(String teamId);

        /**
         * This applyJoin carries teamMessage and no position, unlike the list contracts.
         */
        public abstract void applyJoin(String teamId, String invite, String teamMessage);

        /**
         * teamMemberId, mode and teamId are passed to the API in that order.
         */
        public abstract void kickOut(String teamMemberId, String mode, String teamId);
    }
}
