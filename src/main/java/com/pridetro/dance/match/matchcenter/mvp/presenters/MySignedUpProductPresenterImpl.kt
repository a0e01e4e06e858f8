/*
 * Loads one page of the user's signed-up works. A loading indicator is shown before the request
 * and hidden when it finishes. The view's personalJoinResp receives either the server response or
 * a response built from the error. The subscription is passed to addDisposable from the contract's
 * base presenter.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MySignedUpProductContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 我报名的作品
 */
class MySignedUpProductPresenterImpl : MySignedUpProductContract.Presenter() {
    /**
     * 个人查询报名作品列表
     */
    override fun personalJoin(pageNum: Int, pageSize: Int) {
        // With no view attached, the method returns before showing the loading indicator, and no
        // request is sent.
        if (null == mView) {
            return;
        }

        mView.showLoading()

        addDisposable(ApiHelper.getInstance()
                .personalJoin(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MySignedUpProductListResp>() {
                    override fun onSuccess(resp: MySignedUpProductListResp?) {
                        if (null != mView) {
                            mView.hideLoading()
                            mView.personalJoinResp(resp)
                        }
                    }

                    // hideLoading runs on both paths, so the indicator is cleared whether the
                    // request succeeds or fails.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (null != mView) {
                            mView.hideLoading()
                            // A fresh response carries errCode and msg, so personalJoinResp gets
                            // one type in both cases and must check code.
                            val resp = MySignedUpProductListResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.personalJoinResp(resp)
                        }
                    }
                }))
    }
}
