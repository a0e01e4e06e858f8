/*
 * Defines the MVP pair that fetches a page of teams, given only page number and size with no team
 * or member id, and passes MyTeamListResp to the view.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp;

public interface MyTeamListContract {
    interface View extends BaseView {

        void getMyTeamListResp(MyTeamListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getMyTeamList(int page, int pageSize);
    }
}
