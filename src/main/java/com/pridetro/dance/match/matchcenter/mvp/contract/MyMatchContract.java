/*
 * Declares a presenter and view pair with one paged request, getMyActivityInfo, whose results
 * reach the single View callback as MatchListResp, the response type the hot and past match
 * contracts also use.
 */
package com.pridetro.dance.match.matchcenter.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp;

public interface MyMatchContract {

    interface View extends BaseView {
        void getMyActivityInfoResp(MatchListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Takes no type, unlike getHotActivityInfo, only paging values.
         */
        public abstract void getMyActivityInfo(int pageNum, int pageSize);
    }
}
