/*
 * Requests one member's certificate list a page at a time. memberId comes first, then page and
 * pageSize, and the view receives a HonorListResp.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.HonorListResp;

public interface HonorContract {
    interface View extends BaseView{
        void getCertificateListResp(HonorListResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getCertificateList(int memberId, int page, int pageSize);
    }
}
