/*
 * Fetches one page of a team's certificate list and hands it to the view on the Android main
 * thread. The network call runs on the io scheduler, and the subscription is passed to
 * addDisposable.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.bean.resp.HonorListResp
import com.pridetro.dance.mine.team.mvp.contract.TeamHonorContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamHonorPresenterImpl : TeamHonorContract.Presenter() {

    override fun getTeamCertificateList(teamId: String, pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getTeamCertificateList(teamId, pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<HonorListResp>() {
                override fun onSuccess(resp: HonorListResp) {
                    if (mView != null) {
                        mView.getTeamCertificateListResp(resp)
                    }
                }

                // A failed request is reported as null, with errCode and msg discarded, so the
                // view only learns that the page did not load.
                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.getTeamCertificateListResp(null)
                    }
                }
            })
        )
    }

}
