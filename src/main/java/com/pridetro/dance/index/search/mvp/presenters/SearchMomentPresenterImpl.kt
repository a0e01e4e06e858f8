/*
 * Backs the moment search screen with a paged search plus four actions on single results. Each
 * request goes through the shared API helper on the RxJava io scheduler, its result is observed on
 * the Android main thread, and its subscription is passed to addDisposable. Search and delete
 * report to the view, with null meaning failure. Follow reports to the view only on success. The
 * two like calls reach the view only through a toast on failure. The position argument is never
 * sent to the server; delete and follow hand it back in their view callbacks.
 */
package com.pridetro.dance.index.search.mvp.presenters

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.index.search.mvp.contract.SearchMomentContract
import com.pridetro.dance.mine.team.bean.resp.DataResp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchMomentPresenterImpl : SearchMomentContract.Presenter() {
    override fun searchMoment(pageNum: Int, pageSize: Int, searchWord: String) {
        // An empty query returns before any request is made, and the view gets no search callback
        // at all.
        if (searchWord.isEmpty()||searchWord == ""){
            return
        }
        // The API takes the query first, then page number and page size, which is a different
        // order from this method's parameters.
        this.addDisposable(
            ApiHelper.getInstance()
                .searchMoment(searchWord, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<MomentListResp>() {
                    override fun onSuccess(resp: MomentListResp) {
                        if (mView != null) {
                            mView.searchMomentResp(resp)
                        }
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView.searchMomentResp(null)
                        }
                    }
                })
        )
    }

    /**
     * The delete request is sent by moment id alone; position travels only to deleteMomentResp.
     */
    override fun deleteMoment(momentId: Int,position: Int) {
        this.addDisposable(
            ApiHelper.getInstance()
                .deleteMoment(momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onSuccess(resp: BaseResp) {
                        // The safe call drops the result when no view is attached.
                        mView?.deleteMomentResp(resp,position)
                    }

                    // On failure the view gets null for the same position and then sees the server
                    // message as a toast; both steps happen only while a view is attached.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView.deleteMomentResp(null,position)
                            MyViewTool.showToast(msg)
                        }
                    }
                })
        )
    }

    override fun addFocus(memberId: Int,position: Int) {
        // The follow body is a string map: focusType is the fixed string "1", and the member id is
        // sent as its decimal string, so memberId 42 becomes objectId "42".
        val body = HashMap<String,String>()
        body["focusType"] = "1"
        body["objectId"] = memberId.toString()
        this.addDisposable(
            ApiHelper.getInstance()
                .addFocus2(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<DataResp>() {
                    override fun onSuccess(resp: DataResp) {
                        mView?.addFocusResp(resp,position)
                    }
                    // Failure never calls addFocusResp, so the view hears nothing for this
                    // position. The message is toasted through MyViewTool even with no view
                    // attached, and the code and message are logged.
                    override fun onFailed(errCode: Int, msg: String?) {
                        MyViewTool.showToast(msg)
                        Logger.e("LHF", "$errCode,$msg")
                    }
                })
        )
    }


    /**
     * productId and type are passed to the API unchanged.
     */
    override fun addVideoLikeVersionTwo(productId: Int, type: Int,position: Int) {
        this.addDisposable(
            ApiHelper.getInstance()
                .addVideoLikeVersionTwo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    // Only failure is surfaced, as a toast through the view, and only while a view
                    // is attached. Success updates nothing here.
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView.showToast(msg)
                        }
                    }
                    override fun onSuccess(resp: BaseResp) {
                    }
                })
        )
    }

    /**
     * Works like addVideoLikeVersionTwo but calls the delete endpoint, with the same toast-only
     * handling of failure.
     */
    override fun delVideoLikeVersionTwo(productId: Int, type: Int,position: Int) {
        this.addDisposable(
            ApiHelper.getInstance()
                .delVideoLikeVersionTwo(productId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<BaseResp>() {
                    override fun onFailed(errCode: Int, msg: String?) {
                        if (mView != null) {
                            mView.showToast(msg)
                        }
                    }
                    override fun onSuccess(resp: BaseResp) {
                    }
                })
        )
    }

}
