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
         * tags is the chosen video classify value, sent as the tags query.
         */
        public abstract void recommendVideoList(String tags, int page, int pageSize);
    }
}
