/*
 * Loads one page of signed-up entries for a match through ApiHelper's activityProWithAdvert call
 * and hands the response to mView. The subscription is registered through addDisposable.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MatchSignedUpProductListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MatchSignedUpProductListPresenterImpl : MatchSignedUpProductListContract.Presenter() {

    /**
     * All arguments go to the request unchanged. A failure calls activityProResp with null, shows
     * no toast and drops errCode and msg, so the view must treat null as a failed load.
     */
    override fun activityPro(matchId: String?, matchTurnsId: String?, pageType: Int, sortRule: String?, videoCategoryId: String?, pageNum: Int, pageSize: Int) {
        val activityProObserver = object : SimpleObserver<MySignedUpProductListResp>() {
            override fun onSuccess(resp: MySignedUpProductListResp) {
                mView?.let {
                    it.activityProResp(resp)
                }
            }

            override fun onFailed(errCode: Int, msg: String?) {
                mView?.let {
                    it.activityProResp(null)
                }
            }
        }

        addDisposable(ApiHelper.getInstance().activityProWithAdvert(matchId, matchTurnsId, pageType, sortRule, videoCategoryId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(activityProObserver))
    }
}
