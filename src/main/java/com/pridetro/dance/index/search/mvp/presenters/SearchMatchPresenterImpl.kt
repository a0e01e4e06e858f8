/*
 * Runs a paged match search through the shared API helper and hands the result to the attached
 * view. The request runs on the RxJava io scheduler and its result arrives on the Android main
 * thread. Success passes the match list and any failure passes null, so null is the only failure
 * signal the view gets.
 */
package com.pridetro.dance.index.search.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.search.mvp.contract.SearchMatchContract
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchMatchPresenterImpl : SearchMatchContract.Presenter() {
    override fun searchMatch(pageNum: Int, pageSize: Int, searchWord: String) {
        // An empty query returns before any request is made, and the view gets no callback at all,
        // not even null.
        if (searchWord.isEmpty()||searchWord == ""){
            return
        }
        // The API takes the query first, then page number and page size, which is a different
        // order from this method's parameters.
        this.addDisposable(
            ApiHelper.getInstance()
                .searchMatch(searchWord, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchListResp>() {
                    override fun onSuccess(resp: MatchListResp) {
                        // Each callback checks for a view before calling it, so a result that
                        // arrives with no view attached is dropped.
                        if (mView != null) {
                            mView.searchMatchResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView.searchMatchResp(null)
                        }
                    }
                })
        )
    }
}
