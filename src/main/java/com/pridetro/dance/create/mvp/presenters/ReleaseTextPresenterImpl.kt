/*
 * Publishes a text moment from a ReleaseReqBean and reports the result to the view. publishMoment
 * returns at once if there is no view, and otherwise shows a loading state before sending the
 * request on an IO thread. Both callbacks run on the main thread, hide the loading state and pass
 * a ReleaseMomentResp to publishMomentResp. On failure, that response is built locally from the
 * error code and message.
 */
package com.pridetro.dance.create.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.create.bean.req.ReleaseReqBean
import com.pridetro.dance.create.bean.resp.ReleaseMomentResp
import com.pridetro.dance.create.mvp.contract.ReleaseTextContract
import com.pridetro.dance.http.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReleaseTextPresenterImpl : ReleaseTextContract.Presenter() {
    override fun publishMoment(reqBean: ReleaseReqBean) {
        if (mView == null) {
            return
        }
        // Loading is shown only after the null check on mView, so a missing view means no request
        // is sent at all.
        mView.showLoading()
        val observable = ApiHelper.getInstance().publishMoment(reqBean)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SimpleObserver<ReleaseMomentResp?>() {
                    override fun onSuccess(resp: ReleaseMomentResp?) {
                        if (mView != null) {
                            mView.hideLoading()
                            mView.publishMomentResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // The toast is shown before the built error response is passed to the
                        // view, and the view receives the same response type for success and
                        // failure.
                        if (mView != null) {
                            mView.hideLoading()
                            mView.showToast(msg)
                            val resp = ReleaseMomentResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.publishMomentResp(resp)
                        }
                    }
                })
    }

}
