package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;

public interface HomeMatchListContract {

    interface View extends BaseView{
    void activityProWithAdvertResp(MySignedUpProductListResp resp);
    }
    abstract class Presenter extends BasePresenter<View>{
        /**
         * Paged by pageIndex and pageSize. The result comes back through
         * activityProWithAdvertResp.
         */
        public abstract void activityProWithAdvert(String adMode, String adSite, int cityId, String orderKey, String orderType, int pageIndex, int pageSize);
    }
}
