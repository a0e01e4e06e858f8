/*
 * Pairs a view and a presenter for publishing a text-only post: publishMoment takes a
 * ReleaseReqBean, and the ReleaseMomentResp answer goes to the view's publishMomentResp.
 */
package com.pridetro.dance.create.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.create.bean.req.ReleaseReqBean;
import com.pridetro.dance.create.bean.resp.ReleaseMomentResp;

public interface ReleaseTextContract {

    interface View extends BaseView {

        void publishMomentResp(ReleaseMomentResp releaseMomentResp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void publishMoment(ReleaseReqBean body);
    }

}
