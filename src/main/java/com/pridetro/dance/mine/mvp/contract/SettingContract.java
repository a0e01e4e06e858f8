/*
 * Pairs a single no-argument presenter call, upGradeLogout, with the view callback that receives
 * its BaseResp result.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;

public interface SettingContract {
    interface View extends BaseView{
        void upGradeLogoutResp(BaseResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void upGradeLogout();
    }
}
