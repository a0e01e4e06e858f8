/*
 * Drives the team details screen. Each method first checks that a view is attached, shows loading,
 * and sends one ApiHelper request on the io scheduler, with results delivered on the Android main
 * thread. The callbacks check mView again, because the view can be detached while the request
 * runs, then hide loading and pass the outcome to the matching view method. Each subscription is
 * handed to addDisposable. The three requests do not depend on each other, and no call order is
 * required.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.TeamDetailsResp
import com.pridetro.dance.mine.team.mvp.contract.TeamDetailsContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamDetailsPresenterImpl : TeamDetailsContract.Presenter() {

    /**
     * The early return means showLoading is never called on a null view.
     */
    override fun getTeamDetail(teamId: String) {
        if (mView == null) {
            return
        }
        mView.showLoading()
        addDisposable(ApiHelper.getInstance().getTeamDetail(teamId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<TeamDetailsResp>() {
                override fun onSuccess(resp: TeamDetailsResp) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.getTeamDetailResp(resp)
                    }
                }

                // Unlike applyJoin and kickOut, a failure still hands the view a TeamDetailsResp
                // built from errCode and msg. So getTeamDetailResp never receives null here, and
                // the view must tell success from failure by the response's code field.
                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.hideLoading()
                        val resp = TeamDetailsResp()
                        resp.code = errCode
                        resp.message = msg
                        mView.getTeamDetailResp(resp)
                    }
                }
            })
        )
    }

    /**
     * teamMessage may be null and is passed to the server as it is. On success the server's
     * message is shown as a toast, and on failure the failure message is.
     */
    override fun applyJoin(teamId: String, invite: String, teamMessage: String?) {
        if (mView == null) {
            return
        }
        mView.showLoading()
        addDisposable(ApiHelper.getInstance().applyJoin(teamId, invite, teamMessage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.showToast(resp.message)
                        mView.applyJoinResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.showToast(msg)
                        // A failure passes null, so applyJoinResp must treat a null response as a
                        // failed application.
                        mView.applyJoinResp(null)
                    }
                }
            })
        )
    }

    /**
     * This follows the same flow as applyJoin. kickOutResp receives the response on success and
     * null on failure, after the matching toast.
     */
    override fun kickOut(teamMemberId: String, mode: String, teamId: String) {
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
                        mView.showToast(resp.message)
                        mView.kickOutResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.showToast(msg)
                        mView.kickOutResp(null)
                    }
                }
            })
        )
    }

}
