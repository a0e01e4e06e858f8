/*
 * Fetches a vote's details and a paged, searchable list of its products from ApiHelper. Each
 * request runs on the RxJava io scheduler, its result is observed on the Android main thread, and
 * the subscription is handed to addDisposable. Success and failure end in the same view callback.
 * On failure a new response object is built that holds only the error code and message, so the
 * view tells the two outcomes apart by the code field. If mView is null when the result arrives,
 * the result is dropped.
 */
package com.pridetro.dance.match.vote.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.vote.bean.resp.VoteMatchDetailsResp
import com.pridetro.dance.match.vote.bean.resp.VoteProductListResp
import com.pridetro.dance.match.vote.mvp.contract.VoteMatchDetailsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VoteMatchDetailsPresenterImpl : VoteMatchDetailsContract.Presenter() {

    override fun getVoteDetails(voteId: String?) {
        addDisposable(
            ApiHelper.getInstance().getVoteDetails(voteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<VoteMatchDetailsResp>() {
                    override fun onSuccess(resp: VoteMatchDetailsResp) {
                        mView?.getVoteDetailsResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // The failure response has the same type as a success, so the view needs
                        // one code path and checks code before reading any data.
                        mView?.getVoteDetailsResp(VoteMatchDetailsResp().apply {
                            code = errCode
                            message = msg
                        })
                    }
                })
        )
    }

    override fun getVoteProductListByVoteId(
        voteId: String,
        searchValue: String?,
        sort: Int,
        pageNum: Int,
        pageSize: Int
    ) {
        addDisposable(
            ApiHelper.getInstance().getVoteProductListByVoteId(
                voteId, searchValue, sort, pageNum, pageSize
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<VoteProductListResp>() {
                    override fun onSuccess(resp: VoteProductListResp) {
                        // The requested sort is passed back to the view unchanged with the
                        // response, on the success path and the failure path alike.
                        mView?.getVoteProductListByVoteIdResp(resp, sort)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.getVoteProductListByVoteIdResp(
                            VoteProductListResp().apply {
                                code = errCode
                                message = msg
                            },
                            sort
                        )
                    }
                })
        )
    }
}
