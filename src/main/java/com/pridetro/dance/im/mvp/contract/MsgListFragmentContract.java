/*
 * Declares a parameterless presenter request for an unread message count and the view callback
 * getMsgUnReadNum2Resp that takes the resulting UnReadMassageNumResp.
 */
package com.pridetro.dance.im.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.im.bean.resp.UnReadMassageNumResp;

public interface MsgListFragmentContract {
    interface View extends BaseView {
        void getMsgUnReadNum2Resp(UnReadMassageNumResp unReadMassageNumResp);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getMsgUnReadNum2();
    }
}
