/*
 * Two independent requests, each keyed by a member id passed as a String, each with its own view
 * callback: one returns a MemberLikeFocusResp, the other an OtherUserInfoResp.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.MemberLikeFocusResp;
import com.pridetro.dance.mine.bean.resp.OtherUserInfoResp;

public interface MineContract {
    interface View extends BaseView{
        void getLikesFansResp(MemberLikeFocusResp resp);
        void selectMemberByIdResp(OtherUserInfoResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getLikesFans(String memberId);
        public abstract void selectMemberById(String memberId);
    }
}
