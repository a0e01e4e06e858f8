/*
 * Defines the MVP pair for team follower lists. The presenter pages results either by team id or
 * without one, while the view has a single callback taking TeamFansListResp.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.TeamFansListResp;

public interface TeamFansListContract {

    interface View extends BaseView {
        void getTeamFocusByTeamIdResp(TeamFansListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getTeamFocusByTeamId(String teamId, int page, int pageSize);

        public abstract void getTeamFocusByMember(int page, int pageSize);

        public abstract void getAllMsgReadFocus2();

    }
}
