/*
 * Declares the presenter and view pair for a paged match search: the presenter takes page number,
 * page size and query, and the view receives a nullable match list.
 */
package com.pridetro.dance.index.search.mvp.contract

import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp

class SearchMatchContract {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun searchMatch(pageNum: Int, pageSize: Int, searchWord: String)
    }

    interface View : BaseView {
        fun searchMatchResp(resp: MatchListResp?)
    }
}
