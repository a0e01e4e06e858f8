/*
 * Fetches the member's prize records and current coin-page data, and claims or redeems prizes, for
 * a MyMuoLuoDanCoinsDialog. Each method starts its own ApiHelper request on the io scheduler and
 * delivers the result on the Android main thread. The Disposable returned by subscribeWith is not
 * stored anywhere, so these requests are not tied to the dialog's lifetime. Failures reach the
 * dialog in two shapes: the two read calls pass null, while givePrize and redeemGivePrize build a
 * GivePrizeResp carrying the error code and message. The methods do not depend on each other and
 * can be called in any order.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.GivePrizeResp
import com.pridetro.dance.match.matchcenter.bean.resp.MoLuoDanCoinsResp
import com.pridetro.dance.match.matchcenter.bean.resp.UserPrizeResp
import com.pridetro.dance.match.matchcenter.dialog.MyMuoLuoDanCoinsDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 我的缪罗蛋币
 */
class MyMuoLuoDanCoinsPresenterImpl(
        mView: MyMuoLuoDanCoinsDialog
) {
    /**
     * Declared nullable but assigned once in init from a non-null constructor argument, and as a
     * val it cannot be reassigned afterwards.
     */
    private val mView: MyMuoLuoDanCoinsDialog?

    init {
        this.mView = mView
    }

    /**
     * 获取中奖记录
     */
    fun getPrizeByMemberId() {
        // The request runs on an io thread and the callbacks run on the main thread, so the dialog
        // can be updated directly inside them.
        ApiHelper.getInstance()
                .getPrizeByMemberId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<UserPrizeResp>() {
                    override fun onSuccess(resp: UserPrizeResp) {
                        if (null != mView) {
                            mView.getPrizeByMemberIdResp(resp)
                        }
                    }

                    // The error code and message are dropped here, so the dialog must treat a null
                    // argument as the only sign of failure.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (null != mView) {
                            mView.getPrizeByMemberIdResp(null)
                        }
                    }
                })
    }

    /**
     * 我的缪罗蛋币页面
     */
    fun getCurrMldGal() {
        // Uses the same null-on-failure convention as getPrizeByMemberId, delivered through
        // getCurrMldGalResp.
        ApiHelper.getInstance()
                .getCurrMldGal()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MoLuoDanCoinsResp>() {
                    override fun onSuccess(resp: MoLuoDanCoinsResp) {
                        if (null != mView) {
                            mView.getCurrMldGalResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (null != mView) {
                            mView.getCurrMldGalResp(null)
                        }
                    }
                })
    }

    /**
     * 领取奖励
     * @param[prizeId] 奖品Id/类型可兑换物品id
     * @param[prizeNum] 奖品数量/点赞增加次数
     * @param[productId] 参赛作品id
     */
    fun givePrize(prizeId: Int, prizeNum: Int, productId: Int,
                  type: Int) {
        // All four arguments, including the undocumented type, are passed unchanged to the
        // endpoint.
        ApiHelper.getInstance()
                .givePrize(prizeId, prizeNum, productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<GivePrizeResp>() {
                    override fun onSuccess(resp: GivePrizeResp) {
                        if (null != mView) {
                            mView.givePrizeResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (null != mView) {
                            // A failure is reported through the same givePrizeResp callback as a
                            // success, so the dialog has to look at code to tell them apart.
                            val resp = GivePrizeResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.givePrizeResp(resp)
                        }
                    }
                })
    }

    /**
     * Calls a different endpoint from givePrize but reports through the same givePrizeResp
     * callback, so the dialog cannot tell which of the two calls produced a given response.
     */
    fun redeemGivePrize(prizeId: Int, prizeNum: Int, productId: Int,
                  type: Int) {
        ApiHelper.getInstance()
                .redeemGivePrize(prizeId, prizeNum, productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<GivePrizeResp>() {
                    override fun onSuccess(resp: GivePrizeResp) {
                        if (null != mView) {
                            mView.givePrizeResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (null != mView) {
                            // Failure is wrapped the same way as in givePrize, with errCode and
                            // msg copied into a new GivePrizeResp.
                            val resp = GivePrizeResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.givePrizeResp(resp)
                        }
                    }
                })
    }
}
