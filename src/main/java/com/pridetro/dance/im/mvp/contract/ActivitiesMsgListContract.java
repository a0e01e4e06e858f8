/*
 * Declares the MVP pairing for a message list: the presenter requests user messages by message
 * type, page number and page size, and the view takes the resulting MsgListResp.
 */
package com.pridetro.dance.im.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.MsgListResp;

public interface ActivitiesMsgListContract {
    interface View extends BaseView {
        void getUserMessagesByMemberIdResp(MsgListResp resp);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void getUserMessagesByMemberId(String messageType, int pageNum, int pageSize);
    }
}
