/*
 * Loads the tab list and the frame list for the image-frame screen with two separate requests.
 * Each request runs on an IO thread, is observed on the main thread and is registered through
 * addDisposable. The two requests share no state, and nothing here sets an order between them. On
 * failure, each builds an empty response of its own type, holding the error code and message, and
 * passes it to the same view method used for success.
 */
package com.pridetro.dance.create.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.create.bean.req.ReqGetImageFrameBean
import com.pridetro.dance.create.bean.resp.ImageFrameResp
import com.pridetro.dance.create.bean.resp.ImageFrameTabResp
import com.pridetro.dance.create.mvp.contract.ImageFrameContract
import com.pridetro.dance.http.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ImageFramePresenterImpl : ImageFrameContract.Presenter() {

    /**
     * This request takes no parameters; the view receives its result through
     * getImageFrameTabListResp.
     */
    override fun getImageFrameTabList() {
        val observable = ApiHelper.getInstance().getImageFrameTabList()
        addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<ImageFrameTabResp?>() {
                    override fun onSuccess(resp: ImageFrameTabResp?) {
                        if (mView != null) {
                            mView.getImageFrameTabListResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // No toast is shown here. The error reaches the view only through the code
                        // and message on the built response.
                        if (mView != null) {
                            val resp = ImageFrameTabResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.getImageFrameTabListResp(resp)
                        }
                    }
                }))
    }

    /**
     * reqBean is passed to ApiHelper unchanged, and this presenter does not inspect it.
     */
    override fun getImageFrameList(reqBean: ReqGetImageFrameBean) {
        val observable = ApiHelper.getInstance().getImageFrameList(reqBean)
        addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<ImageFrameResp?>() {
                    override fun onSuccess(resp: ImageFrameResp?) {
                        if (mView != null) {
                            mView.getImageFrameListResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // This mirrors the tab failure path: a new ImageFrameResp carries errCode
                        // and msg to getImageFrameListResp.
                        if (mView != null) {
                            val resp = ImageFrameResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.getImageFrameListResp(resp)
                        }
                    }
                }))
    }

}
