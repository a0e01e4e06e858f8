/*
 * Reacts to a follow request for the row's member. On success it marks the member as followed,
 * redraws the list through the holder's adapter and posts a MemberEvent on RxBus carrying the
 * member id, the follow flag and the follow id returned by the server.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

class MemberFocusListener(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) : MomentHelper.ListenerImpl() {
    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        resp?.apply {
            // A null response or any other code leaves the bean unchanged and posts nothing.
            if (resp.code == BaseHR.HTTP_OK) {
                bean.member.isFocus = 1
                holder.mAdapter.notifyDataSetChanged()
                val event = MemberEvent()
                event.memberId = bean.member.memberId
                event.isFocus = bean.member.isFocus
                event.memberFocusId = (resp as DataResp).data
                RxBus.getInstance().post(event)
            }
        }
    }
}
