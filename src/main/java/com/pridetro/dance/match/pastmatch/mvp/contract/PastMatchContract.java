/*
 * Declares a presenter and view pair with one paged, typed request, getPastActivityInfo, whose
 * results return to the View as MatchListResp, like getHotActivityInfo.
 */
package com.pridetro.dance.match.pastmatch.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp;

public interface PastMatchContract {

    interface View extends BaseView {

        void getPastActivityInfoResp(MatchListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getPastActivityInfo(int pageNum, int pageSize, int type);
    }
}
