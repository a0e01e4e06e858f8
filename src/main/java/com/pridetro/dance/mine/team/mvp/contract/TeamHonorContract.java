/*
 * Defines the MVP pair that pages one team's certificates by team id, delivering them to the view
 * as HonorListResp from the mine package's beans.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.bean.resp.HonorListResp;

public interface TeamHonorContract {

    interface View extends BaseView {

        void getTeamCertificateListResp(HonorListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getTeamCertificateList(String teamId, int page, int pageSize);
    }
}
