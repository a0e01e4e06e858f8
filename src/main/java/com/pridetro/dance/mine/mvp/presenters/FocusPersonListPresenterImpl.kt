/*
 * Requests one page of followed members by page number and size off the main thread, and hands the
 * response to the view on the Android main thread.
 */
package com.pridetro.dance.mine.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.bean.resp.FocusPersonReap
import com.pridetro.dance.mine.mvp.contract.FocusPersonListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FocusPersonListPresenterImpl : FocusPersonListContract.Presenter() {
    override fun getFocusMembers(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getFocusMembers(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<FocusPersonReap>() {
                override fun onSuccess(resp: FocusPersonReap) {
                    mView?.getFocusMembersResp(resp)
                }

                // On failure the view gets null instead of a response, so its callback has to
                // accept a missing page.
                override fun onFailed(errCode: Int, msg: String?) {
                    mView?.getFocusMembersResp(null)
                }
            })
        )
    }

}
