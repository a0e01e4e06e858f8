/*
 * Presenter for the match-list screen: it fetches a match's child entries, that match's label
 * dictionary, and a product page mixed with adverts. Each call builds an ApiHelper request, runs
 * it on the io scheduler, observes on the main thread and registers the subscription via
 * addDisposable. Every failure path wraps errCode and msg into a new response of the expected
 * type. The view's callback therefore always receives an object and must check its code rather
 * than test for null. Callbacks are skipped when mView is null at delivery.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.pridetro.dance.bean.resp.DictListResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MatchListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MatchListPresenterImpl : MatchListContract.Presenter() {

    override fun hotActivityChildInfo(
        matchId: String,
        pageNum: Int,
        pageSize: Int
    ) {
        addDisposable(
            ApiHelper.getInstance().hotActivityChildInfo(matchId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchListResp>() {

                    override fun onSuccess(resp: MatchListResp) {
                        mView?.apply { hotActivityChildInfoResp(resp) }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.apply {
                            val resp = MatchListResp()
                            resp.code = errCode
                            resp.message = msg
                            hotActivityChildInfoResp(resp)
                        }
                    }

                })
        )
    }

    override fun getVideoLabelByDictType(matchId: String) {
        addDisposable(
            ApiHelper.getInstance().getVideoLabelByDictType("ACTIVITY_SHOW_${matchId}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<DictListResp>() {

                    override fun onSuccess(resp: DictListResp?) {
                        mView?.apply { getVideoLabelByDictTypeResp(resp) }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.apply {
                            val resp = DictListResp()
                            resp.code = errCode
                            resp.message = msg
                            getVideoLabelByDictTypeResp(resp)
                        }
                    }

                })
        )
    }

    /**
     * matchId is nullable here and is passed to ApiHelper unchanged; the other six arguments go
     * through in the order received.
     */
    override fun activityProWithAdvert(
        matchId: String?,
        matchTurnsId: String,
        pageType: Int,
        sortRule: String,
        videoCategoryId: String,
        pageNum: Int,
        pageSize: Int
    ) {
        addDisposable(
            ApiHelper.getInstance().activityProWithAdvert(
                matchId,
                matchTurnsId,
                pageType,
                sortRule,
                videoCategoryId,
                pageNum,
                pageSize
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MySignedUpProductListResp>() {

                    override fun onSuccess(resp: MySignedUpProductListResp) {
                        mView?.apply { activityProWithAdvertResp(resp) }
                    }

                    // Failure becomes a new MySignedUpProductListResp holding errCode and msg, so
                    // the list view reads the error from the same type it uses for data.
                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.apply {
                            val resp = MySignedUpProductListResp()
                            resp.code = errCode
                            resp.message = msg
                            activityProWithAdvertResp(resp)
                        }
                    }

                })
        )
    }
}
