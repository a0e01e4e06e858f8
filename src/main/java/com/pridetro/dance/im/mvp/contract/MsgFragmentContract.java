/*
 * Declares a parameterless presenter request for IM guide messages and the view callback
 * getImGuideMsgResp that takes the resulting ImNewbieGuideResp.
 */
package com.pridetro.dance.im.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.im.bean.resp.ImNewbieGuideResp;

public interface MsgFragmentContract {
    interface View extends BaseView {
        void getImGuideMsgResp(ImNewbieGuideResp imNewbieGuideResp);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getImGuideMsg();
    }
}
