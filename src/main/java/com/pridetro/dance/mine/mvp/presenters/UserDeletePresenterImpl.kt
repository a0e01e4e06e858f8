/*
 * Drives account cancellation in two calls: sendMessage sends a request for the given telephone
 * number, and cancelAccount submits the member id together with a code. Both run on the IO
 * scheduler, with their view callbacks on the Android main thread.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.mvp.contract.UserDeleteContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserDeletePresenterImpl : UserDeleteContract.Presenter() {
    override fun sendMessage(telephone: String) {
        addDisposable(ApiHelper.getInstance().sendMessage(telephone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    mView?.sendMessageResp(resp)
                }

                // A failed send gives the view null and drops the error detail.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.sendMessageResp(null)
                }
            })
        )
    }

    override fun cancelAccount(memberId: String, code: String) {
        addDisposable(ApiHelper.getInstance().cancelAccount(memberId, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    mView?.cancelAccountResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    // Unlike sendMessage, a failed cancellation still yields a response carrying
                    // errCode and msg, so the view can show why the account was not removed.
                    val resp = BaseResp()
                    resp.code = errCode
                    resp.message = msg
                    mView?.cancelAccountResp(resp)
                }
            })
        )
    }

}
