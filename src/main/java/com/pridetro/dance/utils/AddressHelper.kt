/*
 * Fetches province and city lists through ApiHelper, running each request on the RxJava io
 * scheduler and delivering the result on the Android main thread. Both methods report success and
 * failure through the same OnRespListener.onResp callback, so callers must read the response code
 * rather than rely on which callback fires.
 */
package com.pridetro.dance.utils

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.mine.bean.resp.CityListResp
import com.pridetro.dance.mine.bean.resp.ProvinceListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AddressHelper {
    /**
     * On failure a blank ProvinceListResp is built that carries only the error code and message,
     * and it is handed to onResp exactly like a real reply; with a null listener both outcomes are
     * dropped.
     */
    @JvmStatic
    fun getProvinceList(listener: OnRespListener?){
        ApiHelper.getInstance().getProvinceList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<ProvinceListResp>(){
                override fun onSuccess(resp: ProvinceListResp) {
                    listener?.onResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = ProvinceListResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onResp(resp)
                }

            })
    }

    @JvmStatic
    fun getCityListByProvinceId(provinceId: String, listener: OnRespListener?){
        ApiHelper.getInstance().getCityListByProvinceId(provinceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object: SimpleObserver<CityListResp>(){
                override fun onSuccess(resp: CityListResp) {
                    listener?.onResp(resp)
                }

                // This follows the same failure convention as the province request: an empty
                // CityListResp holding only errCode and msg.
                override fun onFailed(errCode: Int, msg: String?) {
                    val resp = CityListResp()
                    resp.code = errCode
                    resp.message = msg
                    listener?.onResp(resp)
                }

            })
    }
}
