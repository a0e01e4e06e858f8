/*
 * Backs the video play screen with four requests, each run on the IO scheduler, delivered on the
 * main thread and registered with addDisposable. getMomentByProId and actProInfo share one path:
 * both return early when no view is attached, wrap the request in showLoading and hideLoading, and
 * report through getMomentByProIdResp, so the view cannot tell which of them produced a result.
 * The share lookup and the teacher application leave the loading indicator alone and report
 * through their own callbacks.
 */
package com.pridetro.dance.index.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.bean.resp.ShareVideoResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.MomentDetailsBean
import com.pridetro.dance.index.mvp.contract.VideoPlayNewContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideoPlayNewPresenterImpl : VideoPlayNewContract.Presenter() {

    override fun getMomentByProId(productId: Int, type: Int) {
        // When no view is attached, this early return means no request starts and no loading
        // indicator is shown.
        mView?:return
        mView?.showLoading()
        addDisposable(ApiHelper.getInstance().getMomentByProId(productId, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<MomentDetailsBean>(){
            override fun onSuccess(resp: MomentDetailsBean) {
                mView?.let {
                    it.hideLoading()
                    it.getMomentByProIdResp(resp)
                }
            }
            // hideLoading runs first on both paths, so the indicator is cleared before any result
            // is handled. On failure the toast comes before the null result.
            override fun onFailed(errCode: Int, msg: String) {
                mView?.let {
                    it.hideLoading()
                    it.showToast(msg)
                    it.getMomentByProIdResp(null)
                }
            }
        }))
    }

    /**
     * Uses a different endpoint but the same flow as getMomentByProId. Success and failure both
     * reuse getMomentByProIdResp.
     */
    override fun actProInfo(productId: Int, type: Int) {
        mView?:return
        mView?.showLoading()
        addDisposable(ApiHelper.getInstance().actProInfo(productId, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<MomentDetailsBean>(){
            override fun onSuccess(resp: MomentDetailsBean) {
                mView?.let {
                    it.hideLoading()
                    it.getMomentByProIdResp(resp)
                }
            }
            override fun onFailed(errCode: Int, msg: String) {
                mView?.let {
                    it.hideLoading()
                    it.showToast(msg)
                    it.getMomentByProIdResp(null)
                }
            }
        }))
    }

    override fun getShareVideoById(videoId: Int) {
        addDisposable(ApiHelper.getInstance().getShareVideoById(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<ShareVideoResp>(){
                    override fun onSuccess(resp: ShareVideoResp) {
                        mView?.let {
                            it.getShareVideoByIdResp(resp)
                        }
                    }

                    // Failure shows only a toast. getShareVideoByIdResp is not called, so the view
                    // gets no response callback for this request.
                    override fun onFailed(errCode: Int, msg: String) {
                        mView?.showToast(msg)
                    }
                }))
    }

    /**
     * params is forwarded to the API as given; no keys are added or checked here.
     */
    override fun applyMatchTeacher(params: Map<String, Any>) {

        addDisposable(ApiHelper.getInstance().applyMatchTeacher(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<BaseResp>(){
            override fun onSuccess(resp: BaseResp) {
                mView?.let {
                    it.applyMatchTeacherResp(resp)
                }

            }
            // The view gets null first. The toast goes through MyViewTool and, being inside the
            // let block, is skipped when no view is attached.
            override fun onFailed(errCode: Int, msg: String) {
                mView?.let {
                    it.applyMatchTeacherResp(null)
                    MyViewTool.showToast(msg)
                }
            }
        }))
    }


}
