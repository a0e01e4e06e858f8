/*
 * Declares two presenter requests, a paged system-notification list and a one-click read action,
 * each with its own view callback: getMemberMessageListByMemberIdResp takes a NotifyMsgListResp
 * and readOneClickResp takes a DataResp.
 */
package com.pridetro.dance.im.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.im.bean.resp.NotifyMsgListResp;
import com.pridetro.dance.mine.team.bean.resp.DataResp;

public interface SystemNotifyMsgListContract {
    interface View extends BaseView {
        void getMemberMessageListByMemberIdResp(NotifyMsgListResp resp);
        void readOneClickResp(DataResp resp);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void getMemberMessageListByMemberId(int pageNum, int pageSize);
        public abstract void readOneClick();
    }
}
