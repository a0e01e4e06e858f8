/*
 * Pairs a view and a presenter for choosing a team. getMyTeamList takes a page number and a page
 * size, and the resulting MyTeamListResp goes to the view's getMyTeamListResp.
 */
package com.pridetro.dance.create.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp;

public interface ChooseTeamContract {

    interface View extends BaseView {

        void getMyTeamListResp(MyTeamListResp myTeamListResp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getMyTeamList(int pageNum, int pageSize);
    }

}
