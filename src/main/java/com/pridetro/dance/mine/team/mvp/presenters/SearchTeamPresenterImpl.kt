/*
 * Backs the team search screen: it runs a paged search with the user's term and can send a join
 * request for a listed team. Both calls follow the same pattern of an ApiHelper request on the IO
 * scheduler, delivery on the Android main thread and addDisposable registration, with null handed
 * to the view on failure.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.SearchTeamListResp
import com.pridetro.dance.mine.team.mvp.contract.SearchTeamContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchTeamPresenterImpl : SearchTeamContract.Presenter() {
    override fun searchTeamList(searchTerm: String, pageNum: Int, pageSize: Int) {
        // searchTerm, pageNum and pageSize are passed as given; unlike the all-teams list, a
        // failed search also toasts the error message before the null result.
        addDisposable(ApiHelper.getInstance().searchTeamList(searchTerm, pageNum, pageSize)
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
                        mView.showToast(msg)
                        mView.searchTeamListResp(null)
                    }
                }
            }))
    }

    override fun applyJoin(teamId: String, invite: String, position: Int) {
        // Same steps as the all-teams applyJoin: loading is shown first and hidden on either
        // outcome, and position returns with the result so the view can match it to its list
        // entry.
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
