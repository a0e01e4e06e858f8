/*
 * Pairs a presenter and view for a paged team search and for applying to join a team. The join
 * request carries a list position that the view receives back alongside a nullable response.
 */
package com.pridetro.dance.index.search.mvp.contract

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.mine.team.bean.resp.SearchTeamListResp

class SearchTeamContract {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun searchTeam( pageNum: Int,
                                 pageSize: Int,
                                 searchWord: String)
        abstract fun applyJoin(teamId: String, invite: String,position:Int)
    }

    interface View : BaseView {
        fun searchTeamResp(resp:SearchTeamListResp?)
        fun applyJoinResp(resp:BaseResp?,position:Int)
    }
}
