/*
 * Declares the MVP pairing for a paged mutual-attention friend list: the presenter's request takes
 * a page number and size, and the view callback takes the resulting PublicChatFriendListResp.
 */
package com.pridetro.dance.im.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.im.bean.resp.PublicChatFriendListResp;

public interface ChatMutualFriendListContract {
    interface View extends BaseView{
        void getMutualAttentionFriendResp(PublicChatFriendListResp publicChatFriendListResp);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void getMutualAttentionFriend(int pageNum,int pageSize);
    }
}
