/*
 * Pairs a profile update, sent as a HashMap of string keys and values, with a BaseResp callback.
 * It also pairs a no-argument request for the current member's full record with a WholeMemberResp
 * callback.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.WholeMemberResp;

import java.util.HashMap;

public interface EditUserInfoContract {
    interface View extends BaseView{
        void updateUserInfoResp(BaseResp resp);
        void getWholeCurrentMemberResp(WholeMemberResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void updateUserInfo(HashMap<String,String> hashMap);
        public abstract void getWholeCurrentMember();
    }
}
