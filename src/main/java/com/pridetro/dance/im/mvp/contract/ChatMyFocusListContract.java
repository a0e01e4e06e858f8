/*
 * Declares a paged request for followed members on the presenter and the view callback
 * getFocusMembersResp that takes the resulting FocusPersonReap.
 */
package com.pridetro.dance.im.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.FocusPersonReap;

public interface ChatMyFocusListContract {
    interface View extends BaseView {
        void getFocusMembersResp(FocusPersonReap focusPersonReap);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void getFocusMembers(int pageNum,int pageSize);
    }
}
