/*
 * Drives the all-teams list screen: one call fetches a page of teams and another sends a request
 * to join one of them. Each call runs its ApiHelper request on the RxJava IO scheduler, delivers
 * the result on the Android main thread and registers the subscription through addDisposable.
 * Results reach the view through callbacks, and a null response stands for failure, so the view
 * has to handle null.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.SearchTeamListResp
import com.pridetro.dance.mine.team.mvp.contract.AllTeamListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AllTeamListPresenterImpl : AllTeamListContract.Presenter() {
    override fun searchTeamList(pageNum: Int, pageSize: Int) {
        // pageNum and pageSize go through unchanged, so 3 and 20 ask for the third page of 20
        // entries; a failure hands null to the view with no toast.
        addDisposable(ApiHelper.getInstance().searchTeamList("", pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<SearchTeamListResp>() {
                override fun onSuccess(resp: SearchTeamListResp) {
                    if (mView != null) {
                        mView.searchTeamListResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.searchTeamListResp(null)
                    }
                }
            }))
    }

    override fun applyJoin(teamId: String, invite: String, position: Int) {
        // The view is checked before showLoading, and position comes back in both outcomes, e.g.
        // applyJoinResp(null, 5) after a failed request from entry 5, so the view knows which list
        // entry the answer is for.
        if (mView == null) return
        mView.showLoading()
        addDisposable(ApiHelper.getInstance().applyJoin(teamId, invite, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.applyJoinResp(resp, position)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.hideLoading()
                        mView.showToast(msg)
                        mView.applyJoinResp(null, position)
                    }
                }
            }))
    }

}
