/*
 * Declares a paged fans-list request on the presenter, by page number and size, and the view
 * callback getUserFocusMessListsByMemberIdResp that takes the resulting UserFansListResp.
 */
package com.pridetro.dance.im.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.UserFansListResp;

public interface ChatMyFansListContract {
    interface View extends BaseView {
        void getUserFocusMessListsByMemberIdResp( UserFansListResp resp);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void getUserFocusMessListsByMemberId(int pageNum, int pageSize);
    }
}
