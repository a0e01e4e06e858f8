/*
 * Single paged request contract: the presenter method takes pageNum and pageSize only, with no
 * member id, and its result reaches the view as a UserFansListResp.
 */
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
         * Paged request whose result arrives through getUserFocusListResp on the view.
         */
        public abstract void getUserFocusMessListsByMemberId(int pageNum, int pageSize);
    }
}
