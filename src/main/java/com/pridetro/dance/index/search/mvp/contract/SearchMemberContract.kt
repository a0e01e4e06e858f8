/*
 * Declares the presenter and view pair for a paged member search: the presenter takes page number,
 * page size and query, and the view receives a nullable member list.
 */
package com.pridetro.dance.index.search.mvp.contract

import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.domain.home.apply.MemberListResp

class SearchMemberContract {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun searchMember( pageNum: Int,
    pageSize: Int,
    searchWord: String)
    }

    interface View : BaseView {
        fun searchMemberResp(resp: MemberListResp?)
    }
}
