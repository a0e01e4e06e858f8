/*
 * Defines the MVP pair that pages products for a team by team id, reusing
 * MySignedUpProductListResp from the match center beans as the view's result type.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;

public interface TeamMatchProductContract {
    interface View extends BaseView {


        void activityProWithAdvertResp(MySignedUpProductListResp resp);

    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void activityProWithAdvert(String teamId, int page, int pageSize);

    }
}
