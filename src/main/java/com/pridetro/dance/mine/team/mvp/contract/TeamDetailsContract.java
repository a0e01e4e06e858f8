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
         * This applyJoin carries applyUse and no position, unlike the list contracts.
         */
        public abstract void applyJoin(String memberId, String teamId, String applyUse);

        /**
         * The operator and the member being removed are passed as separate ids.
         */
        public abstract void kickOut(String teamId, String operatorId, String memberId);
    }
}
