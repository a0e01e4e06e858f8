/*
 * Declares a presenter request, getMemberLikeFriendById, and the view callback that takes its
 * FriendTabResp; unlike the other list contracts it takes no paging arguments.
 */
package com.pridetro.dance.im.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.im.bean.resp.FriendTabResp;

public interface FriendListContract {
    interface View extends BaseView{
        void getMemberLikeFriendByIdResp(FriendTabResp friendTabResp);
    }

    abstract class Presenter extends BasePresenter<View>{
        public abstract void getMemberLikeFriendById();
    }
}
