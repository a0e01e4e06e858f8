/*
 * Declares a paged recent-chat-friend request on the presenter and the view callback
 * selectRecentChatFriendResp that takes the resulting LastChatListResp.
 */
package com.pridetro.dance.im.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.im.bean.resp.LastChatListResp;

public interface LastChatListContract {
    interface View extends BaseView{
        void selectRecentChatFriendResp(LastChatListResp lastChatListResp);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void selectRecentChatFriend(int pageNum,int pageSize);
    }
}
