/*
 * Single request contract: the presenter fetches a member's product list page by page, and the
 * view gets each page back through one callback.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;

public interface TeacherGuidanceProductContract {
    interface View extends BaseView{
        void myGuideProductListResp(MySignedUpProductListResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        /**
         * Paged by pageNum and pageSize for one memberId. Results reuse
         * MySignedUpProductListResp.
         */
        public abstract void myGuideProductList(int memberId, int pageNum, int pageSize);
    }
}
