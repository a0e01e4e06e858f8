/*
 * Fetches one page of the member blacklist on an IO thread and hands the result to the view on the
 * main thread, tracking the subscription with addDisposable.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.bean.resp.BlacklistResp
import com.pridetro.dance.mine.mvp.contract.BlacklistContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BlacklistPresenterImpl : BlacklistContract.Presenter() {
    override fun getMemberBlacklist(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getMemberBlacklist(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BlacklistResp>() {
                    override fun onSuccess(resp: BlacklistResp) {
                        mView?.getMemberBlacklistResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        // On failure the view still gets a callback, with null in place of a
                        // response, so it must treat null as a failed load.
                        mView?.getMemberBlacklistResp(null)
                    }
                }))
    }
}
