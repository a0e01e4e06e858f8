/*
 * Loads one page of topics for the given page number and size and passes the response to the view.
 * The call runs on an IO thread, is observed on the main thread, and is registered through
 * addDisposable.
 */
package com.pridetro.dance.create.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.create.bean.resp.ChooseTopicResp
import com.pridetro.dance.create.mvp.contract.ChooseTopicContract
import com.pridetro.dance.http.SimpleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChooseTopicPresenterImpl : ChooseTopicContract.Presenter() {

    override fun chooseTopic(pageNum: Int, pageSize: Int) {
        val observable = ApiHelper.getInstance().chooseTopic(pageNum, pageSize)
        addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<ChooseTopicResp?>() {
                    override fun onSuccess(resp: ChooseTopicResp?) {
                        if (mView != null) {
                            mView.chooseTopicResp(resp)
                        }
                    }

                    // Failure shows no toast. The view instead receives a new ChooseTopicResp that
                    // holds the error code and message, so chooseTopicResp handles both success
                    // and failure.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            val resp = ChooseTopicResp()
                            resp.code = errCode
                            resp.message = msg
                            mView.chooseTopicResp(resp)
                        }
                    }
                }))
    }

}
