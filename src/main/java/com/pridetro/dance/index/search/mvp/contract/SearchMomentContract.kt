/*
 * Pairs a presenter and view for searching moments and acting on single results: deleting a
 * moment, following its member, and adding or removing a like. Delete and follow take a list
 * position that comes back with their responses. The like calls have no matching view callback.
 */
package com.pridetro.dance.index.search.mvp.contract

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.index.bean.resp.MomentListResp
import com.pridetro.dance.mine.team.bean.resp.DataResp

class SearchMomentContract {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun searchMoment(pageNum: Int, pageSize: Int, searchWord: String)
        abstract  fun deleteMoment(momentId: Int,position:Int)
        abstract  fun addFocus(memberId: Int,position:Int)
        abstract fun addVideoLikeVersionTwo(productId: Int, type: Int,position:Int)
        abstract fun delVideoLikeVersionTwo(productId: Int, type: Int,position:Int)
    }

    interface View : BaseView {
        fun searchMomentResp(resp: MomentListResp?)
        /**
         * The position is the one passed to deleteMoment, returned unchanged with a nullable
         * response.
         */
        fun deleteMomentResp(resp: BaseResp?,position:Int)
        fun addFocusResp(resp: DataResp?,position:Int)

    }
}
