/*
 * Pairs the presenter's getFocusTeams request, paged by page and pageSize, with the view callback
 * receiving a FocusTeamResp.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.FocusTeamResp;

public interface FocusTeamListContract {
    interface View extends BaseView{
        void getFocusTeamsResp(FocusTeamResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getFocusTeams(int page, int pageSize);
    }
}
