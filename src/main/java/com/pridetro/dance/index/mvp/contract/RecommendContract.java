package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.recommend.bean.resp.RecommendVideoResp;

public interface RecommendContract {

    interface View extends BaseView{
        void recommendVideoListResp(RecommendVideoResp resp);
    }
    abstract class Presenter extends BasePresenter<View>{
        /**
         * userId is a String here, unlike the int user ids in the other contracts.
         */
        public abstract void recommendVideoList(String userId, int page, int pageSize);
    }
}
