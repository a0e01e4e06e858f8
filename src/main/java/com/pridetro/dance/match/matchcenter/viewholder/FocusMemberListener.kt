/*
 * Marks a product's author as followed after the follow request succeeds. On an HTTP_OK response
 * it sets member.isFocus to 1 and refreshes the holder's adapter. It then posts a MemberEvent on
 * RxBus with the member id, the new focus flag and the follow record id from the response.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * 关注用户
 */
internal class FocusMemberListener constructor(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralImageViewHolder
) : MomentHelper.ListenerImpl() {
    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            bean.member.isFocus = 1
            holder.mAdapter.notifyDataSetChanged()
            val event = MemberEvent()
            event.memberId = bean.member.memberId
            event.isFocus = bean.member.isFocus
            // The response must be a DataResp here; any other BaseResp subtype makes this cast
            // throw ClassCastException.
            event.memberFocusId = (resp as DataResp).data
            RxBus.getInstance().post(event)
        }
    }
}
