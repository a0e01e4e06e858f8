/*
 * Links a paged list request, a delete of one collected item and a focus request to their view
 * callbacks; delete and focus carry a row position through to their results.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.CollectMomentListResp;

public interface CollectMomentContract {
    interface View extends BaseView{
        void getCollectMomentListResp(CollectMomentListResp resp);
        /**
         * Receives the productId and position with the response, so the callback can tell which
         * row it concerns.
         */
        void deleteCollectMomentResp(BaseResp resp, int productId, int position);
        void addFocusResp(BaseResp resp, int position);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getCollectMomentList(int page, int pageSize);
        /**
         * type goes with the request only; deleteCollectMomentResp gets productId and position
         * back but not type.
         */
        public abstract void deleteCollectMoment(int productId, int type, int position);
        public abstract void addFocus(int memberId, int position);
    }
}
