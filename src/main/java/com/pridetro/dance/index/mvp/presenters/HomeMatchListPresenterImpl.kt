/*
 * Loads a page of activity products with adverts for a match list and passes the response to the
 * view, or null when the request fails. The request runs on the io scheduler, is observed on the
 * main thread and is tracked with addDisposable.
 */
package com.pridetro.dance.index.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.mvp.contract.HomeMatchListContract
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeMatchListPresenterImpl : HomeMatchListContract.Presenter() {

    /**
     * All filter and paging arguments go to ApiHelper unchanged, and the nullable ids and sort
     * value are passed through as given.
     */
    override fun activityProWithAdvert(matchId: String?, matchTurnsId: String?, pageType: Int, sortRule: String?, videoCategoryId: String?, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().activityProWithAdvert(matchId, matchTurnsId, pageType, sortRule, videoCategoryId, pageNum, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<MySignedUpProductListResp>() {
            override fun onSuccess(resp: MySignedUpProductListResp) {
                if (mView != null){
                    mView.activityProWithAdvertResp(resp)
                }
            }
            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    mView.activityProWithAdvertResp(null)
                }
            }
        }))
    }


}
