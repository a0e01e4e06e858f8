/*
 * Declares a paged presenter request getMyFansListBy and the view callback that takes its
 * PublicChatFriendListResp, the same response type the mutual-friend list contract uses.
 */
package com.pridetro.dance.im.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.im.bean.resp.PublicChatFriendListResp;

public interface SearchChatFriendContract {
    interface View extends BaseView{
        void getMyFansListByResp(PublicChatFriendListResp publicChatFriendListResp);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void getMyFansListBy(int pageNum,int pageSize);
    }
}
