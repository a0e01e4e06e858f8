/*
 * Updates the video play screen after a follow request succeeds: it adds one to the follow tally
 * in the action statistics, marks the shown member as followed, and redraws. It then broadcasts a
 * MemberEvent on RxBus so other screens can sync.
 */
package com.pridetro.dance.index.activity

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.utils.MomentHelper

/**
* Description: 关注监听
*/
class FocusListener(private val activity: VideoPlayNewActivity) : MomentHelper.ListenerImpl(){
    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        // Only code 200 counts as a follow, as in MemberFocusListener.
        if (resp?.code != BaseHR.HTTP_OK) return
        activity.mDataActionBean?.let { it.addFocus += 1 }
        activity.mMemberBean?.isFocus = 1
        activity.refreshUiByData()
        val event = MemberEvent()
        event.memberId = activity.mMemberBean!!.memberId
        event.isFocus = 1
        // The cast requires the response to be a DataResp, and its data becomes the follow record
        // id sent with the event; mMemberBean must also be set at this point.
        event.memberFocusId = (resp as DataResp).data
        RxBus.getInstance().post(event)
    }
}
