package com.pridetro.dance.match.matchcenter.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;

public interface MatchSignedUpProductListContract {

    interface View extends BaseView {
        void activityProResp(MySignedUpProductListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Same parameter list as activityProWithAdvert, so sortRule is a String code and pageType
         * is an int.
         */
        public abstract void activityPro(String matchId, String matchTurnsId, int pageType, String sortRule, String videoCategoryId, int pageNum, int pageSize);
    }
}
