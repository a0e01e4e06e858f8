/*
 * Pairs two requests with their own BaseResp callbacks: sendMessage takes a mobile string, and
 * cancelAccount takes a memberId with a code string.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;

public interface UserDeleteContract {
    interface View extends BaseView{
        void cancelAccountResp(BaseResp resp);
        void sendMessageResp(BaseResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void cancelAccount(String memberId, String code);
        public abstract void sendMessage(String mobile);
    }
}
