/*
 * Loads hot-activity pages and the child entries of one match for the view behind
 * HotMatchContract. Both calls run the request on the io scheduler, deliver on the Android main
 * thread and register the subscription through addDisposable. Results reach the view only if mView
 * is still set when they arrive.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.HotMatchContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HotMatchPresenterImpl : HotMatchContract.Presenter() {

    override fun getHotActivityInfo(
        pageNum: Int,
        pageSize: Int,
        type: Int
    ) {
        addDisposable(
            ApiHelper.getInstance().getHotActivityInfo(pageNum, pageSize, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchListResp>() {

                    override fun onSuccess(resp: MatchListResp) {
                        mView?.apply { getHotActivityInfoResp(resp) }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // Failure hands the view null and drops errCode and msg, so for this call
                        // the view must treat null as the error case.
                        mView?.apply { getHotActivityInfoResp(null) }
                    }

                })
        )
    }

    override fun hotActivityChildInfo(
        matchId: String,
        pageNum: Int,
        pageSize: Int
    ) {
        addDisposable(
            ApiHelper.getInstance().hotActivityChildInfo(matchId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchListResp>() {

                    override fun onSuccess(resp: MatchListResp) {
                        mView?.apply { hotActivityChildInfoResp(resp) }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.apply {
                            // Unlike getHotActivityInfo, a failure here is wrapped in a new
                            // MatchListResp carrying errCode and msg, so the view always gets a
                            // non-null response and tells failure apart by its code.
                            val resp = MatchListResp()
                            resp.code = errCode
                            resp.message = msg
                            hotActivityChildInfoResp(resp)
                        }
                    }

                })
        )
    }
}
