/*
 * Fetches one page of the user's teacher list: the ApiHelper request runs on the RxJava IO
 * scheduler, the result is observed on the Android main thread, and the subscription is registered
 * with addDisposable.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.MyTeacherListResp
import com.pridetro.dance.mine.team.mvp.contract.MyTeacherContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyTeacherPresenterImpl : MyTeacherContract.Presenter() {
    override fun getTeacherList(pageNum: Int, pageSize: Int) {
        // pageNum and pageSize pass through unchanged; the view has to treat a null response as a
        // failed load, since no toast or message is shown.
        addDisposable(ApiHelper.getInstance().getTeacherList(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MyTeacherListResp>() {
                override fun onSuccess(resp: MyTeacherListResp) {
                    if (mView != null) {
                        mView.getTeacherListResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.getTeacherListResp(null)
                    }
                }
            }))
    }
}
