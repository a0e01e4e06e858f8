/*
 * Drives team search and join requests for the search screen. Search runs like the other search
 * presenters: it is skipped for an empty query, run on the io scheduler and observed on the main
 * thread, and it hands the team list or null to the view. Joining shows a loading indicator first.
 * Each join outcome is reported with the caller's list position, and the server message is toasted
 * on failure.
 */
package com.pridetro.dance.index.search.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.search.mvp.contract.SearchTeamContract
import com.pridetro.dance.mine.team.bean.resp.SearchTeamListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchTeamPresenterImpl : SearchTeamContract.Presenter() {
    override fun searchTeam(pageNum: Int, pageSize: Int, searchWord: String) {
        // An empty query returns before any request is made, and the view gets no callback at all,
        // not even null.
        if (searchWord.isEmpty()||searchWord == ""){
            return
        }
        // The API takes the query first, then page number and page size, which is a different
        // order from this method's parameters.
        this.addDisposable(
            ApiHelper.getInstance()
                .searchTeamList(searchWord, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<SearchTeamListResp>() {
                    override fun onSuccess(resp: SearchTeamListResp) {
                        if (mView != null) {
                            mView.searchTeamResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView.searchTeamResp(null)
                        }
                    }
                })
        )
    }

    override fun applyJoin(teamId: String, invite: String,position: Int) {
        // With no view attached, the join request is never sent, so showLoading below always has a
        // view to act on.
        if (mView == null) return
        mView.showLoading()
        // The third applyJoin argument is always an empty string here; only teamId and invite come
        // from the caller.
        this.addDisposable(
            ApiHelper.getInstance().applyJoin(teamId, invite, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    // The loading indicator is hidden before the result is delivered, on both
                    // success and failure, on a view that is still attached.
                    override fun onSuccess(resp: BaseResp) {
                        if (mView != null) {
                            mView.hideLoading()
                            mView.applyJoinResp(resp,position)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView.hideLoading()
                            // The toast shows the server message before the view receives null for
                            // this position.
                            mView.showToast(msg)
                            mView.applyJoinResp(null,position)
                        }
                    }
                })
        )
    }
}
