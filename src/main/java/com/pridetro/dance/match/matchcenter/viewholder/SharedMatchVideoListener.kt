package com.pridetro.dance.match.matchcenter.viewholder

import android.widget.TextView
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper

class SharedMatchVideoListener(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) : SharedMatchDialog.Listener {
    /**
     * Counts one share locally, refreshes the label if given, and broadcasts a moment event so
     * other screens stay in sync.
     */
    override fun onSharedSuccess(tv: TextView?) {
        holder.mOnActionListener?.onSharedMatch()
        // e.g. 99 becomes 100 before formatting.
        var sharedNum = bean.video.videoShareCount
        sharedNum++
        bean.video.videoShareCount = sharedNum
        tv?.text = CommonUtils.formatCount(sharedNum)
        val event = MomentHelper.createMomentEventByBean(bean)
        RxBus.getInstance().post(event)
    }
}
