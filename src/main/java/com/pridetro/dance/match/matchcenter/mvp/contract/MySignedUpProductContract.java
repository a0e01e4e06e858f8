/*
 * Declares a presenter and view pair with one paged request, personalJoin, answered through a
 * single View callback carrying MySignedUpProductListResp.
 */
package com.pridetro.dance.match.matchcenter.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;

public interface MySignedUpProductContract {

    interface View extends BaseView {
        void personalJoinResp(MySignedUpProductListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void personalJoin(int pageNum, int pageSize);
    }
}
