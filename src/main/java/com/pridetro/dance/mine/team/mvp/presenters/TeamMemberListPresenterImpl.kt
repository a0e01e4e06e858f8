/*
 * Loads a team's member list page by page and removes members from it. Both requests run on the io
 * scheduler, with callbacks on the Android main thread, and both subscriptions go to
 * addDisposable. The member list call shows no loading state. kickOut returns early when no view
 * is attached, shows loading, and carries the list position through to its result so the view can
 * update that row.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.TeamMemberListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamMemberListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamMemberListPresenterImpl : TeamMemberListContract.Presenter() {

    override fun getTeamMemberList(teamId: String, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getTeamMemberList(teamId, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<TeamMemberListResp>() {
                override fun onSuccess(resp: TeamMemberListResp) {
                    if (mView != null) {
                        mView.getTeamMemberListResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.getTeamMemberListResp(null)
                    }
                }
            })
        )
    }

    /**
     * position is not sent to the server. The observer captures it and returns it with the result,
     * so each removal answer is matched to the row it started from.
     */
    override fun kickOut(teamMemberId: String, mode: String, teamId: String, position: Int) {
        if (mView == null) {
            return
        }
        mView.showLoading()
        addDisposable(ApiHelper.getInstance().kickOut(teamMemberId, mode, teamId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    if (mView != null) {
                        mView.hideLoading()
                        // The success toast goes through MyViewTool rather than the view, and the
                        // failure branch shows no toast at all.
                        MyViewTool.showCustomToast(resp.message)
                        mView.kickOutResp(resp, position)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.kickOutResp(null, position)
                    }
                }
            })
        )
    }

}
