/*
 * Defines the MVP pair for keyword team search. It mirrors AllTeamListContract, but searchTeamList
 * also takes a keyword, and applyJoin submits a team id, an invite value and a row position.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.SearchTeamListResp;

public interface SearchTeamContract {

    interface View extends BaseView {

        void searchTeamListResp(SearchTeamListResp resp);

        void applyJoinResp(BaseResp resp, int position);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void searchTeamList(String keyword, int page, int pageSize);

        public abstract void applyJoin(String teamId, String invite,int position);
    }
}
