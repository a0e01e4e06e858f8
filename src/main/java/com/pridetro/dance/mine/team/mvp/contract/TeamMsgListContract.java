/*
 * Defines the MVP pair that pages user messages filtered by a message type string, delivering
 * MsgListResp to the view's single callback.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.MsgListResp;

public interface TeamMsgListContract {

    interface View extends BaseView {
        void getUserMessagesByMemberIdResp(MsgListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Takes a message type and paging; no memberId is passed.
         */
        public abstract void getUserMessagesByMemberId(String messageType, int page, int pageSize);

    }
}
