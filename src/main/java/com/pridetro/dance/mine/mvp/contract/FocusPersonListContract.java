/*
 * Pairs a paged request, by page and pageSize, with the view callback that receives the resulting
 * FocusPersonReap.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.FocusPersonReap;

public interface FocusPersonListContract {
    interface View extends BaseView{
        void getFocusMembersResp(FocusPersonReap resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getFocusMembers(int page, int pageSize);
    }
}
