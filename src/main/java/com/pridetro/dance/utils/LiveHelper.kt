/*
 * Wraps two live-room API calls, running each on the IO scheduler and delivering the result on the
 * Android main thread. A failure is turned into a BannerListResp that carries the error code and
 * message, so each listener gets a single callback for both outcomes.
 */
package com.pridetro.dance.utils

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.match.matchcenter.bean.resp.BannerListResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

object LiveHelper {

    fun getLiveRouteByBannerId(bannerId: Int, listener: GetLiveRouteListener?) {
        val disposable =
            ApiHelper.getInstance().getLiveRouteByBannerId(bannerId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    SimpleObserver<BannerListResp>() {
                    override fun onSuccess(resp: BannerListResp) {
                        listener?.getLiveRouteByBannerIdResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // This empty response holds only the code and message, and stands in for
                        // the server reply.
                        val bannerListResp = BannerListResp()
                        bannerListResp.code = errCode
                        bannerListResp.message = msg
                        listener?.getLiveRouteByBannerIdResp(bannerListResp)
                    }
                })
        // Runs right after subscribing, before any result arrives, so the caller can hold the
        // Disposable and cancel the request.
        listener?.onDisposableCreate(disposable)
    }

    @JvmStatic
    fun reserveLive(liveRoomId: Int, listener: OnRespListener?) {
        // The subscription is not handed back, so the caller cannot cancel this request.
        ApiHelper.getInstance().reserveLive(liveRoomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp>() {
                override fun onSuccess(resp: BaseResp) {
                    listener?.onResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val bannerListResp = BannerListResp()
                    bannerListResp.code = errCode
                    bannerListResp.message = msg
                    // Failures reach the same onResp as successes and can be told apart only by
                    // their code and message.
                    listener?.onResp(bannerListResp)
                }
            })
    }

    /**
     * Callback pair for getLiveRouteByBannerId: one method receives the route response and the
     * other receives the Disposable.
     */
    interface GetLiveRouteListener {
        fun getLiveRouteByBannerIdResp(resp: BannerListResp)
        fun onDisposableCreate(disposable: Disposable)
    }

}
