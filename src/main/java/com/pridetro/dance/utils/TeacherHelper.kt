/*
 * Asks the server whether a member is a product teacher and always answers through the listener.
 * On failure it builds a DataResp holding errCode in data and msg in message. The subscription is
 * handed to onDisposableCreate so the caller can dispose of it.
 */
package com.pridetro.dance.utils

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.DataResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

object TeacherHelper {

    interface IsProductTeacherListener {
        fun isProductTeacherResp(resp: DataResp)
        fun onDisposableCreate(disposable: Disposable)
    }

    @JvmStatic
    fun isProductTeacher(memberId: String?, listener: IsProductTeacherListener?) {
        val observer = ApiHelper.getInstance()
            .isProductTeacher(memberId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<DataResp>() {
                override fun onSuccess(resp: DataResp) {
                    listener?.isProductTeacherResp(resp)
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    // Failure reuses the success callback, so callers must tell an error code in
                    // data from a real answer.
                    val resp = DataResp()
                    resp.data = errCode
                    resp.message = msg
                    listener?.isProductTeacherResp(resp)
                }
            })
        listener?.onDisposableCreate(observer)
    }
}
