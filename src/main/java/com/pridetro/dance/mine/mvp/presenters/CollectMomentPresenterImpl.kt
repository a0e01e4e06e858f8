/*
 * Presenter for a collected-moments screen: it loads pages of collections, deletes a collection
 * and follows a member. Each action runs its request on an IO thread and delivers the result to
 * the attached view on the main thread. Every subscription goes through addDisposable. Delete and
 * follow carry the caller's position, and the product id for delete, through to the view callback,
 * so the view can update that row without searching for it.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.bean.resp.CollectMomentListResp
import com.pridetro.dance.mine.mvp.contract.CollectMomentContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CollectMomentPresenterImpl : CollectMomentContract.Presenter() {

    override fun getCollectMomentList(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getCollectMomentList(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<CollectMomentListResp>() {

                    override fun onSuccess(resp: CollectMomentListResp) {
                        mView?.getCollectMomentListResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // A failed page load reaches the view as null, with no toast.
                        mView?.getCollectMomentListResp(null)
                    }
                })
        )
    }

    override fun deleteCollectMoment(productId: Int, type: Int, position: Int) {
        addDisposable(ApiHelper.getInstance().deleteCollectMoment(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {

                    override fun onSuccess(resp: BaseResp) {
                        mView?.deleteCollectMomentResp(resp, productId, position)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // The callback and toast happen only while a view is attached; on failure
                        // the view gets null along with the same product id and position.
                        if (mView != null) {
                            mView?.deleteCollectMomentResp(null, productId, position)
                            MyViewTool.showToast(msg)
                        }
                    }
                })
        )
    }

    override fun addFocus(memberId: Int, position: Int) {
        val actionMap: MutableMap<String, String> = HashMap()
        // The request is a string map: focusType is fixed to "1" and objectId is the member id as
        // text, so 42 becomes "42".
        actionMap["focusType"] = "1"
        actionMap["objectId"] = memberId.toString()
        addDisposable(ApiHelper.getInstance().addFocus2(actionMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        mView?.addFocusResp(resp, position)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // As with delete, a failure passes null with the position and shows the
                        // message, only while a view is attached.
                        if (mView != null) {
                            mView?.addFocusResp(null, position)
                            MyViewTool.showToast(msg)
                        }
                    }
                }))
    }
}
