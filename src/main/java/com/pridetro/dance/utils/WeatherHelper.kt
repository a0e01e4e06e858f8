/*
 * Requests the current weather, optionally for a given position, and passes the result to one
 * listener on the main thread. Success delivers a WeatherResp, while failure delivers a DataResp
 * carrying the error code and message, so a listener must tell the two response types apart.
 */
package com.pridetro.dance.utils

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.WeatherResp
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.mine.team.bean.resp.DataResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

/**
 * 获取城市天气
 */
object WeatherHelper {
    /**
     * 获取当前天气
     */
    @JvmStatic
    fun currentWeather(lon: Double, lat: Double, listener: OnRespListener?) {
        val map = HashMap<String, String>()
        // Coordinates are sent only when lon is above zero; for lon 0.0 or -3.2 the map stays
        // empty and lat is not sent even if it is set.
        if (lon > 0.toDouble()) {
            map["lon"] = lon.toString()
            map["lat"] = lat.toString()
        }
        ApiHelper.getInstance().currentWeather(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<WeatherResp>() {
                    override fun onSuccess(t: WeatherResp) {
                        listener?.onResp(t)
                    }

                    override fun onFailed(errCode: Int, erorMsg: String?) {
                        // 用 DataResp 告知外面获取天气失败
                        val dataResp = DataResp()
                        dataResp.code = errCode
                        dataResp.message = erorMsg
                        listener?.onResp(dataResp)
                    }
                })
    }
}
