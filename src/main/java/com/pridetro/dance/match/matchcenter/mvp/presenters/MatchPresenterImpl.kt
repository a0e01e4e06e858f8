/*
 * Presenter for the match home screen: it loads hot activities, resolves a banner's route, fetches
 * the index label dictionary and pages products with adverts. All four requests run on the io
 * scheduler, deliver on the main thread and are registered through addDisposable. Callbacks are
 * dropped when mView is null. Failure handling differs by call: getHotActivityInfo,
 * getLiveRouteByBannerId and activityProWithAdvert hand the view null, while
 * getVideoLabelByDictType wraps errCode and msg in a DictListResp. Each view callback must
 * therefore handle its own error shape.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.pridetro.dance.bean.resp.DictListResp
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.BannerListResp
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.match.matchcenter.mvp.contract.MatchContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MatchPresenterImpl : MatchContract.Presenter() {

    override fun getHotActivityInfo(
        pageNum: Int,
        pageSize: Int,
        type: Int
    ) {
        addDisposable(
            ApiHelper.getInstance().getHotActivityInfo(pageNum, pageSize, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MatchListResp>() {

                    override fun onSuccess(resp: MatchListResp) {
                        mView?.apply { getHotActivityInfoResp(resp) }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // Null signals failure; errCode and msg are not passed on.
                        mView?.apply { getHotActivityInfoResp(null) }
                    }

                })
        )
    }

    override fun getLiveRouteByBannerId(bannerId: Int) {
        addDisposable(
            ApiHelper.getInstance().getLiveRouteByBannerId(bannerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BannerListResp>() {

                    override fun onSuccess(resp: BannerListResp) {
                        mView?.apply { getLiveRouteByBannerIdResp(resp) }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // Same null-on-failure rule as getHotActivityInfo, so the view's banner
                        // handler must accept null.
                        mView?.apply { getLiveRouteByBannerIdResp(null) }
                    }

                })
        )
    }

    override fun getVideoLabelByDictType() {
        addDisposable(
            ApiHelper.getInstance().getVideoLabelByDictType("ACTIVITY_SHOW_INDEX")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<DictListResp>() {

                    override fun onSuccess(resp: DictListResp?) {
                        mView?.apply { getVideoLabelByDictTypeResp(resp) }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.apply {
                            // This is the only call in this presenter that turns a failure into a
                            // non-null response carrying the error code and message.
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
     * Unlike the match-list presenter's version, matchId is non-null here and a failure reaches
     * the view as null rather than as a wrapped response.
     */
    override fun activityProWithAdvert(
        matchId: String,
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

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.apply { activityProWithAdvertResp(null) }
                    }

                })
        )
    }

}
