/*
 * Fetches the video label dictionary for the home match screen and delivers a DictListResp to the
 * view on both success and failure.
 */
package com.pridetro.dance.index.mvp.presenters

import com.pridetro.dance.bean.resp.DictListResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.mvp.contract.HomeMatchContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeMatchPresenterImpl : HomeMatchContract.Presenter() {

    override fun getVideoLabelByDictType() {
        addDisposable(ApiHelper.getInstance().getVideoLabelByDictType("ACTIVITY_SHOW").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<DictListResp>() {
            override fun onSuccess(resp: DictListResp?) {
                if (mView != null){
                    mView.getVideoLabelByDictTypeResp(resp)
                }
            }
            // Builds a response from the failure so the view handles both outcomes through one
            // callback. For example, errCode 500 with message "timeout" reaches the view as code
            // 500 and message "timeout".
            override fun onFailed(errCode: Int, msg: String?) {
                if (mView != null){
                    val  resp = DictListResp()
                    resp.code = errCode
                    resp.message = msg
                    mView.getVideoLabelByDictTypeResp(resp)
                }
            }
        }))
    }

}
