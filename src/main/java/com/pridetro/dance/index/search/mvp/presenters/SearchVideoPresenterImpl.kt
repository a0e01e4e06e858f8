/*
 * Runs a paged video search through the shared API helper and hands the video list to the view on
 * success, or null on any failure. The request runs on the RxJava io scheduler, and the result is
 * delivered on the Android main thread.
 */
package com.pridetro.dance.index.search.mvp.presenters

import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.domain.home.video.VideoListResp
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.search.mvp.contract.SearchVideoContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchVideoPresenterImpl : SearchVideoContract.Presenter() {
    override fun searchVideo(pageNum: Int, pageSize: Int, searchWord: String) {
        // An empty query returns before any request is made, and the view gets no callback at all,
        // not even null.
        if (searchWord.isEmpty()||searchWord == ""){
            return
        }
        // The API takes the query first, then page number and page size, which is a different
        // order from this method's parameters.
        this.addDisposable(
            ApiHelper.getInstance()
                .searchVideo(searchWord, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<VideoListResp>() {
                    override fun onSuccess(resp: VideoListResp) {
                        mView.searchVideoResp(resp)
                    }

                    override fun onFailed(errCode: Int, msg: String?) {
                        mView.searchVideoResp(null)
                    }
                })
        )
    }
}
