/*
 * Loads one page of the guided-product list for a member id. The request runs on the IO scheduler
 * and the list is delivered to the view on the Android main thread.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.mine.mvp.contract.TeacherGuidanceProductContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeacherGuidanceProductPresenterImpl : TeacherGuidanceProductContract.Presenter() {
    /**
     * The page is described by memberId, pageNum and pageSize, and the response is read as a
     * MySignedUpProductListResp.
     */
    override fun myGuideProductList(memberId: Int, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().myGuideProductList(memberId, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MySignedUpProductListResp>() {
                override fun onSuccess(resp: MySignedUpProductListResp) {
                    mView?.myGuideProductListResp(resp)
                }

                // Failures arrive at the view as null, and the error code and message are
                // discarded.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.myGuideProductListResp(null)
                }
            })
        )
    }

}
