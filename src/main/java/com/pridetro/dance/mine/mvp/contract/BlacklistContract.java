/*
 * Pairs the presenter's paged blacklist request, taking page and pageSize, with the view callback
 * that receives a BlacklistResp.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.BlacklistResp;

public interface BlacklistContract {
    interface View extends BaseView{
        void getMemberBlacklistResp(BlacklistResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getMemberBlacklist(int page, int pageSize);
    }
}
