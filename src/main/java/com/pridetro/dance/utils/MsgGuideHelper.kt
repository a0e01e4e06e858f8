/*
 * Fetches the IM newbie guide message on the IO scheduler and hands it to the listener on the main
 * thread.
 */
package com.pridetro.dance.utils

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.bean.resp.ImNewbieGuideResp
import com.pridetro.dance.listener.OnRespListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

object MsgGuideHelper {

    @JvmStatic
    fun getImGuideMsg(listener: OnRespListener?) {
        ApiHelper.getInstance().getImGuideMsg().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<ImNewbieGuideResp>() {
                override fun onSuccess(data: ImNewbieGuideResp) {
                    listener?.onResp(data)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    // The error code and message are dropped, so listeners receive null on any
                    // failure and must handle it.
                    listener?.onResp(null)
                }
            })
    }

}
