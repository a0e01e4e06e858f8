package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.UserFansListResp;

public interface FansListContract {
    interface View extends BaseView{
        void getUserFocusListResp(UserFansListResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        /**
         * Takes page and memberId but no page size, unlike the other paged contracts here.
         */
        public abstract void getUserFocusMessListsByMemberId(int page, int memberId);
    }
}
