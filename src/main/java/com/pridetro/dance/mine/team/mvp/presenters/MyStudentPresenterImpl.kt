/*
 * Fetches one page of the user's student list for the view: the ApiHelper request runs on the
 * RxJava IO scheduler, the result is observed on the Android main thread, and the subscription is
 * registered with addDisposable.
 */
package com.pridetro.dance.mine.team.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.MyTeacherListResp
import com.pridetro.dance.mine.team.mvp.contract.MyStudentContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyStudentPresenterImpl : MyStudentContract.Presenter() {
    override fun getStudentList(pageNum: Int, pageSize: Int) {
        // The response type is MyTeacherListResp, the same one MyTeacherPresenterImpl uses; a
        // failure gives the view null with no toast or loading change.
        addDisposable(ApiHelper.getInstance().getStudentList(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MyTeacherListResp>() {
                override fun onSuccess(resp: MyTeacherListResp) {
                    if (mView != null) {
                        mView.getStudentListResp(resp)
                    }
                }

                override fun onFailed(errCode: Int, msg: String?) {
                    if (mView != null) {
                        mView.getStudentListResp(null)
                    }
                }
            }))
    }
}
