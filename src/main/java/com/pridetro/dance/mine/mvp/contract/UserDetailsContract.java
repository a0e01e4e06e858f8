/*
 * Mirrors MineContract with the same two view callbacks and response types, but both presenter
 * requests take the member id as an int instead of a String.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.MemberLikeFocusResp;
import com.pridetro.dance.mine.bean.resp.OtherUserInfoResp;

public interface UserDetailsContract {
    interface View extends BaseView{
        void getLikesFansResp(MemberLikeFocusResp resp);
        void selectMemberByIdResp(OtherUserInfoResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getLikesFans(int memberId);
        public abstract void selectMemberById(int memberId);
    }
}
