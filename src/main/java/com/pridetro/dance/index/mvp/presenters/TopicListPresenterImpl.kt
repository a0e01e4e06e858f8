/*
 * Loads pages of topics for the list view. The request runs on the IO scheduler, and the result
 * goes to getTopicListPageResp on the main thread only if a view is attached.
 */
package com.pridetro.dance.index.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.TopicListResp
import com.pridetro.dance.index.mvp.contract.TopicListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TopicListPresenterImpl : TopicListContract.Presenter() {
    override fun getTopicListPage(pageNum: Int, pageSize: Int) {
        addDisposable(ApiHelper.getInstance().getTopicListPage(pageNum,pageSize).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : SimpleObserver<TopicListResp>(){
                override fun onSuccess(resp: TopicListResp) {
                    mView?.let {
                        it.getTopicListPageResp(resp)
                    }
                }

                // Failure does not send null. It builds a fresh TopicListResp carrying errCode and
                // msg, so the view always receives a non-null response and must tell success from
                // failure by its code and message.
                override fun onFailed(errCode: Int, msg: String) {
                    mView?.let {
                        val resp = TopicListResp()
                        resp.code = errCode
                        resp.message = msg
                        it.getTopicListPageResp(resp)
                    }
                }
            }))
    }
}
