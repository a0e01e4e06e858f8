/*
 * Sends a play-time record for a course to the server without waiting for a reply. The caller
 * fills the params map. Failures are only logged and a success is ignored.
 */
package com.pridetro.dance.course.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

object CourseHelper {

    @JvmStatic
    fun addPlayTime(params: HashMap<String, Any?>) {
        // The request runs on an IO thread. Its result goes to the main thread, and nothing here
        // reads it.
        ApiHelper.getInstance()
            .getCoursePlayRecord2(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<BaseResp?>() {
                // The error code and message are joined with a comma in the log, for example
                // "500,timeout".
                override fun onFailed(errCode: Int, msg: String?) {
                    Logger.e("LHF", errCode.toString() + "," + msg)
                }

                override fun onSuccess(resp: BaseResp?) {}
            })
    }
}
