/*
 * Serves a team leader's review of join requests: it loads pages of requests for a team and sends
 * a review decision, given as an integer status, for one member request. Both requests run on the
 * RxJava IO scheduler, report on the Android main thread and are registered with addDisposable. On
 * failure the view gets a toast of the error message together with a null response.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.JoinTeamListResp
import com.pridetro.dance.mine.team.mvp.contract.ReqJoinTeamListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReqJoinTeamListPresenterImpl : ReqJoinTeamListContract.Presenter() {
    override fun getLeaderReviewList(teamId: String, pageNum: Int, pageSize: Int) {
        // Returns early if no view is attached; this call never shows loading itself, yet both
        // outcomes call hideLoading, so an indicator shown by the view before the call is cleared
        // when the page arrives.
        if (mView == null) return
        addDisposable(ApiHelper.getInstance().getLeaderReviewList(teamId, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<JoinTeamListResp>() {
                override fun onSuccess(resp: JoinTeamListResp) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.getLeaderReviewListResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.showToast(msg)
                        mView.getLeaderReviewListResp(null)
                    }
                }
            }))
    }

    override fun examine(teamMemberId: String, status: Int, position: Int) {
        // status and position are echoed back unchanged in both outcomes, e.g. examine(id, 2, 4)
        // ends in examineResp(resp, 2, 4) or examineResp(null, 2, 4), letting the view tie the
        // answer to the decision and list entry.
        if (mView == null) return
        mView.showLoading()
        addDisposable(ApiHelper.getInstance().examine(teamMemberId, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.showToast(resp.message)
                        mView.examineResp(resp, status, position)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.showToast(msg)
                        mView.examineResp(null, status, position)
                    }
                }
            }))
    }
}
