/*
 * Presenter for a member's moment feed and the actions on its items: paging, deleting a moment,
 * following a member, and adding or removing a like. Each call runs its request on an IO thread,
 * posts the result to the view on the main thread and registers the subscription with
 * addDisposable. On success, every call forwards the response with the caller's position, plus the
 * type for likes, so the view can update one row. Failure handling differs per call: some pass
 * null to the view, one shows a toast, and some only write a log line.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.mine.mvp.contract.DynamicZoneContract
import com.pridetro.dance.mine.team.bean.resp.DataResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DynamicZonePresenterImpl : DynamicZoneContract.Presenter() {
    override fun dynamicPage(pageNum: Int, pageSize: Int, memberId: Int) {
        // The API takes memberId first, then pageNum and pageSize, unlike this method's own
        // parameter order.
        addDisposable(ApiHelper.getInstance().dynamicPage(memberId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MomentListResp>() {

                    override fun onSuccess(resp: MomentListResp) {
                        mView?.dynamicPageResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // A failed page arrives at the view as null.
                        mView?.dynamicPageResp(null)
                    }
                }))
    }

    override fun deleteMoment(momentId: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().deleteMoment(momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {

                    override fun onSuccess(resp: BaseResp) {
                        mView?.deleteMomentResp(resp, position)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // A failed delete passes null with the position, so the view must tell it
                        // apart from a real response.
                        mView?.deleteMomentResp(null, position)
                    }
                }))
    }

    override fun addFocus(memberId: Int, position: Int) {
        val actionMap: MutableMap<String, String> = HashMap()
        // Same request map as the other follow calls: focusType "1" and the member id as a string.
        actionMap["focusType"] = "1"
        actionMap["objectId"] = memberId.toString()
        addDisposable(ApiHelper.getInstance().addFocus2(actionMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<DataResp>() {
                    override fun onSuccess(resp: DataResp) {
                        mView?.addFocusResp(resp, position)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // A follow failure is only logged; the view gets no callback.
                        Logger.e("LHF", "$errCode,$msg")
                    }
                }))
    }

    override fun addVideoLikeVersionTwo(productId: Int, type: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().addVideoLikeVersionTwo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {

                    override fun onSuccess(resp: BaseResp) {
                        mView?.addVideoLikeVersionTwoResp(resp, type, position)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // A failed like shows the message through the view's toast, and no like
                        // callback fires.
                        mView?.showToast(msg)
                    }
                }))
    }

    override fun delVideoLikeVersionTwo(productId: Int, type: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().delVideoLikeVersionTwo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {

                    override fun onSuccess(resp: BaseResp) {
                        mView?.delVideoLikeVersionTwoResp(resp, type, position)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // A failed unlike is only logged, so the view gets no callback.
                        Logger.e("LHF", "$errCode,$msg")
                    }
                })
        )
    }
}
