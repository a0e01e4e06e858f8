/*
 * Checks whether the user may join a match and registers the user for it. Both calls go through
 * ApiHelper on the io scheduler, and results come back on the main thread. Both subscriptions are
 * registered with addDisposable. On failure, a new response object is built with errCode and msg,
 * so each view callback receives the same type on both paths. onSuccess accepts a nullable
 * response and passes it on as is, so a successful call can still hand the view null. Nothing here
 * makes registered wait for judgeJoin; the caller chooses the order.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSignUpDetailsResp
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpProductCategoriesListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.SignUpChooseObjectContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SignUpChooseObjPresenterImpl : SignUpChooseObjectContract.Presenter() {
    /**
     * 判断是否符合报名条件
     */
    override fun judgeJoin(matchId: Int) {
        // The eligibility answer arrives as a SignUpProductCategoriesListResp, which judgeJoinResp
        // receives unchanged on success.
        addDisposable(ApiHelper.getInstance()
                .judgeJoin(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<SignUpProductCategoriesListResp>() {
                    override fun onSuccess(resp: SignUpProductCategoriesListResp?) {
                        if (null != mView) {
                            mView.judgeJoinResp(resp)
                        }
                    }

                    // Only code and message are set on the built response; its other fields keep
                    // their default values.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (null != mView) {
                            val resp: SignUpProductCategoriesListResp = SignUpProductCategoriesListResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.judgeJoinResp(resp)
                        }
                    }
                }))
    }

    /**
     * matchId, matchTurnsId and videoCategoryId are forwarded unchanged; no check is made here
     * that judgeJoin was called first.
     */
    override fun registered(matchId: Int, matchTurnsId: Int, videoCategoryId: Int) {
        addDisposable(ApiHelper.getInstance()
                .registered(matchId, matchTurnsId, videoCategoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchSignUpDetailsResp>() {
                    override fun onSuccess(resp: MatchSignUpDetailsResp?) {
                        if (null != mView) {
                            mView.registeredResp(resp)
                        }
                    }

                    // Same failure wrapping as judgeJoin, delivered through registeredResp.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (null != mView) {
                            val resp: MatchSignUpDetailsResp = MatchSignUpDetailsResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.registeredResp(resp)
                        }
                    }
                }))
    }
}
