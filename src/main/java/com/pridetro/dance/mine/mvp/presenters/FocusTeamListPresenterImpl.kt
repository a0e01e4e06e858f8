/*
 * Requests one page of followed teams by page number and size, running the call on the IO
 * scheduler and returning the result to the view on the Android main thread.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.bean.resp.FocusTeamResp
import com.pridetro.dance.mine.mvp.contract.FocusTeamListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FocusTeamListPresenterImpl : FocusTeamListContract.Presenter() {
    override fun getFocusTeams(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getFocusTeams(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<FocusTeamResp>() {
                override fun onSuccess(resp: FocusTeamResp) {
                    mView?.getFocusTeamsResp(resp)
                }

                // Failures reach the view as null, and errCode and msg are not passed on.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getFocusTeamsResp(null)
                }
            })
        )
    }

}
