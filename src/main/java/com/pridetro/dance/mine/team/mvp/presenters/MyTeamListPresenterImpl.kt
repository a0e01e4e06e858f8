/*
 * Fetches one page of the teams belonging to the user: the ApiHelper request runs on the RxJava IO
 * scheduler, the result comes back on the Android main thread, and the subscription is registered
 * with addDisposable.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import com.pridetro.dance.mine.team.mvp.contract.MyTeamListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyTeamListPresenterImpl : MyTeamListContract.Presenter() {
    override fun getMyTeamList(pageNum: Int, pageSize: Int) {
        // No loading indicator is shown or hidden here, and a failure reaches the view only as
        // getMyTeamListResp(null), without the error message.
        addDisposable(ApiHelper.getInstance().getMyTeamList(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MyTeamListResp>() {
                override fun onSuccess(resp: MyTeamListResp) {
                    if (mView != null) {
                        mView.getMyTeamListResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.getMyTeamListResp(null)
                    }
                }
            }))
    }
}
