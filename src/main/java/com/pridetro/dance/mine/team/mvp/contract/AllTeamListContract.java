/*
 * Defines the MVP pair for browsing all teams. The presenter requests a page of teams by page
 * number and size, and submits a join application with a team id, an invite value and a row
 * position.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.SearchTeamListResp;

public interface AllTeamListContract {

    interface View extends BaseView {

        void searchTeamListResp(SearchTeamListResp resp);

        void applyJoinResp(BaseResp resp, int position);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void searchTeamList( int page, int pageSize);

        public abstract void applyJoin(String teamId, String invite,int position);
    }
}
