/*
 * Fetches one page of the user's matches and passes it to mView. Results arrive on the main
 * thread, and the subscription goes to addDisposable.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MyMatchContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyMatchPresenterImpl : MyMatchContract.Presenter() {

    override fun getMyActivityInfo(pageNum: Int, pageSize: Int) {
        val getMyActivityInfoObserver = object : SimpleObserver<MatchListResp>() {
            override fun onSuccess(resp: MatchListResp) {
                mView?.let {
                    it.getMyActivityInfoResp(resp)
                }
            }

            // A failure is reported as a null response with no message, so the view cannot tell
            // which error happened.
            override fun onFailed(errCode: Int, msg: String?) {
                mView?.let {
                    it.getMyActivityInfoResp(null)
                }
            }
        }

        addDisposable(ApiHelper.getInstance().getMyActivityInfo(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(getMyActivityInfoObserver))
    }
}
