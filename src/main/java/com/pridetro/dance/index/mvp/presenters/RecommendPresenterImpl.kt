/*
 * Loads a page of recommended videos, with tags passed through as given and possibly null. The
 * request runs on the IO scheduler and the result is reported to the attached view on the main
 * thread.
 */
package com.pridetro.dance.index.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.mvp.contract.RecommendContract
import com.pridetro.dance.index.recommend.bean.resp.RecommendVideoResp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecommendPresenterImpl : RecommendContract.Presenter() {
    /**
     * Both outcomes hide the loading indicator, although this presenter never shows it itself. On
     * failure the view gets null and the message is shown as a toast, but only while a view is
     * attached.
     */
    override fun recommendVideoList(tags: String?, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().recommendVideoList(tags, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<RecommendVideoResp>() {
                    override fun onSuccess(resp: RecommendVideoResp) {
                        mView?.hideLoading()
                        mView?.recommendVideoListResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView?.hideLoading()
                            mView?.recommendVideoListResp(null)
                            MyViewTool.showToast(msg)
                        }
                    }
                }))
    }
}
