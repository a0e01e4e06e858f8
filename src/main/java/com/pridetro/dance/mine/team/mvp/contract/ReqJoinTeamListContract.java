/*
 * Defines the MVP pair for reviewing join applications to one team. The presenter fetches a paged
 * list by team id and sends an examine decision for an application id with an int status and row
 * position.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.JoinTeamListResp;

public interface ReqJoinTeamListContract {
    interface View extends BaseView {

        void getLeaderReviewListResp(JoinTeamListResp resp);

        void examineResp(BaseResp resp, int status,int position);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getLeaderReviewList(String teamId, int page, int pageSize);

        public abstract void examine(String applyId, int status,int position);
    }
}
