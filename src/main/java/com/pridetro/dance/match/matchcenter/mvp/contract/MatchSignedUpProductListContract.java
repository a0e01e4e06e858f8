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
         * Same parameter list as activityProWithAdvert, so sort is a String code and productType
         * is an int.
         */
        public abstract void activityPro(String tag, String sort, int productType, String searchVal, String month, int pageNum, int pageSize);
    }
}
