/*
 * Loads one page of the user's fans list and passes it to the view: the request runs on the IO
 * scheduler and the result arrives on the Android main thread.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.bean.resp.UserFansListResp
import com.pridetro.dance.mine.mvp.contract.FansListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FansListPresenterImpl : FansListContract.Presenter() {
    override fun getUserFocusMessListsByMemberId(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance()
                .getUserFocusMessListsByMemberId(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<UserFansListResp>() {
                    override fun onSuccess(resp: UserFansListResp) {
                        mView?.getUserFocusListResp(resp)
                    }

                    // The error code and message are dropped here, so the view receives null and
                    // must treat it as a failed load.
                    override fun onFailed(errCode: Int, msg: String?) {
                        mView?.getUserFocusListResp(null)
                    }
                })
        )

    }

}
