/*
 * Declares the presenter and view pair for a hot-match list: the presenter takes paging values
 * plus either a type or a matchId, and both View callbacks receive a MatchListResp.
 */
package com.pridetro.dance.match.matchcenter.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp;

public interface HotMatchContract {

    interface View extends BaseView {
        void getHotActivityInfoResp(MatchListResp resp);

        void hotActivityChildInfoResp(MatchListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getHotActivityInfo(int pageNum, int pageSize, int type);

        public abstract void hotActivityChildInfo(String matchId, int pageNum, int pageSize);
    }
}
