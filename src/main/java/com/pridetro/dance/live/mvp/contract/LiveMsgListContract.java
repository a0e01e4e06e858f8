/*
 * MVP contract for a paged message list: the presenter fetches one page of messages of a given
 * messageType, and the view receives it through getUserMessagesByMemberIdResp.
 */
package com.pridetro.dance.live.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.MsgListResp;

public interface LiveMsgListContract {
    interface View extends BaseView {
        void getUserMessagesByMemberIdResp(MsgListResp result);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getUserMessagesByMemberId(String messageType, int current, int pageSize);
    }
}
