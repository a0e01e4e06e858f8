/*
 * Defines the MVP pair that pages the teams belonging to a given member id and returns them to the
 * view as MyTeamListResp.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp;

public interface UserTeamListContract {

    interface View extends BaseView {
        void getMemberTeamListResp(MyTeamListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * One member's paged teams, delivered as MyTeamListResp like MyTeamListContract.
         */
        public abstract void getMemberTeamList(String memberId,int page, int pageSize);
    }
}
