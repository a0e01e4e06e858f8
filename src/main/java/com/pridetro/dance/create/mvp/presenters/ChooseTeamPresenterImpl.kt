/*
 * Loads one page of the team list through ApiHelper and passes it to the view. The request runs on
 * an IO thread and its result is handled on the main thread. The subscription is kept through
 * addDisposable.
 */
package com.pridetro.dance.create.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.create.mvp.contract.ChooseTeamContract
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChooseTeamPresenterImpl : ChooseTeamContract.Presenter() {
    override fun getMyTeamList(pageNum: Int, pageSize: Int) {
        val observable = ApiHelper.getInstance()
                .getMyTeamList(pageNum, pageSize)
        addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MyTeamListResp>() {
                    override fun onSuccess(myTeamListResp: MyTeamListResp) {
                        // The view is checked on each callback because the response arrives after
                        // an async gap, when mView may be null.
                        if (mView == null) {
                            return
                        }
                        mView.getMyTeamListResp(myTeamListResp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView == null) {
                            return
                        }
                        // Failure reaches the view as null, with no error code or message and no
                        // toast. The view therefore has to treat a null response as the failed
                        // case.
                        mView.getMyTeamListResp(null)
                    }
                }))
    }

}
