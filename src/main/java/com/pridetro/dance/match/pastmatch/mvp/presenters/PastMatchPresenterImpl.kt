/*
 * Loads one page of past activity info for the view. The request runs on the IO scheduler and its
 * result is delivered on the Android main thread. The subscription goes to addDisposable. The view
 * gets the response on success and null on any failure.
 */
package com.pridetro.dance.match.pastmatch.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.pastmatch.mvp.contract.PastMatchContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PastMatchPresenterImpl : PastMatchContract.Presenter() {
    override fun getPastActivityInfo(pageNum: Int, pageSize: Int, type: Int) {

        addDisposable(
            ApiHelper.getInstance().getPastActivityInfo(pageNum, pageSize, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchListResp>() {
                    override fun onSuccess(resp: MatchListResp) {
                        mView?.getPastActivityInfoResp(resp)
                    }

                    // Error code and message are dropped, so the view's handler has to treat null
                    // as a failed load.
                    override fun onFailed(errCode: Int, msg: String) {
                        mView?.getPastActivityInfoResp(null)
                    }
                })
        )
    }
}
