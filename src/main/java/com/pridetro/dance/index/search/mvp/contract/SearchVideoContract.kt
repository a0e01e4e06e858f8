/*
 * Declares the presenter and view pair for a paged video search: the presenter takes page number,
 * page size and query, and the view receives a nullable video list.
 */
package com.pridetro.dance.index.search.mvp.contract

import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.domain.home.video.VideoListResp

class SearchVideoContract {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun searchVideo(pageNum: Int, pageSize: Int, searchWord: String)
    }

    interface View : BaseView {
        fun searchVideoResp(resp: VideoListResp?)
    }
}
