/*
 * Loads one page of match products for a team. The request runs on the io scheduler, the result is
 * delivered on the Android main thread, and the subscription goes to addDisposable.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamMatchProductContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamMatchProductPresenterImpl : TeamMatchProductContract.Presenter() {

    override fun activityProWithAdvert(teamId: String, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().activityProWithAdvert(teamId, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MySignedUpProductListResp>() {
                override fun onSuccess(resp: MySignedUpProductListResp) {
                    if (mView != null) {
                        mView.activityProWithAdvertResp(resp)
                    }
                }

                // On failure the view gets null, with no toast or loading change, and errCode and
                // msg are dropped. activityProWithAdvertResp must therefore accept a null
                // response.
                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.activityProWithAdvertResp(null)
                    }
                }
            })
        )
    }
}
