/*
 * Loads one vote product's details and a set of recommended products as two independent requests
 * to ApiHelper. Each runs on the io scheduler, is observed on the Android main thread, and is
 * registered through addDisposable. Each failure becomes an empty response of the matching type
 * that carries the error code and message. The view therefore gets exactly one callback per
 * request, whatever the outcome, and nothing arrives if mView is null by then.
 */
package com.pridetro.dance.match.vote.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.vote.bean.resp.VoteProductDetailsResp
import com.pridetro.dance.match.vote.bean.resp.VoteRecommendProductResp
import com.pridetro.dance.match.vote.mvp.contract.VoteProductDetailsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VoteProductDetailsPresenterImpl : VoteProductDetailsContract.Presenter() {

    override fun getVoteProductDetail(voteId: String?, voteVideoId: String?) {
        addDisposable(
            ApiHelper.getInstance().getVoteProductDetail(voteId, voteVideoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<VoteProductDetailsResp>() {
                    override fun onSuccess(resp: VoteProductDetailsResp) {
                        mView?.getVoteProductDetailResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // Only code and message are set here, so every other field keeps the
                        // default a fresh VoteProductDetailsResp gives it.
                        mView?.getVoteProductDetailResp(VoteProductDetailsResp().apply {
                            code = errCode
                            message = msg
                        })
                    }
                })
        )
    }

    /**
     * Unlike getVoteProductDetail, this request is keyed by matchId instead of voteId. Both ids
     * are passed through unchanged and may be null.
     */
    override fun getVoteRecommendedProduct(matchId: String?, voteVideoId: String?) {
        addDisposable(
            ApiHelper.getInstance().getVoteRecommendedProduct(matchId, voteVideoId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<VoteRecommendProductResp>() {
                    override fun onSuccess(resp: VoteRecommendProductResp) {
                        mView?.getVoteRecommendedProductResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.getVoteRecommendedProductResp(
                            VoteRecommendProductResp().apply {
                                code = errCode
                                message = msg
                            }
                        )
                    }
                })
        )
    }
}
