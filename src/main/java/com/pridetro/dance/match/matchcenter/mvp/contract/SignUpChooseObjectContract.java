/*
 * Declares a presenter and view pair with two requests, judgeJoin by matchId and registered by
 * three int ids. Both signatures and both View callbacks repeat those in MatchSignUpContract word
 * for word.
 */
package com.pridetro.dance.match.matchcenter.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSignUpDetailsResp;
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpProductCategoriesListResp;

public interface SignUpChooseObjectContract {

    interface View extends BaseView {
        void judgeJoinResp(SignUpProductCategoriesListResp resp);

        void registeredResp(MatchSignUpDetailsResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void judgeJoin(int matchId);

        public abstract void registered(int matchId, int matchTurnsId, int videoCategoryId);
    }
}
