/*
 * Updates a product after a successful share from the share dialog. It notifies the holder's
 * action listener and adds one to the image's share count. It writes the formatted count into the
 * given TextView when one is passed, and posts a moment event on RxBus.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.widget.TextView
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper

internal class SharedMatchListener(
    private val holder: MatchProductGeneralImageViewHolder,
    private val bean: MatchProductBean
) : SharedMatchDialog.Listener {

    override fun onSharedSuccess(tv: TextView?) {
        if (holder.mOnActionListener != null) {
            holder.mOnActionListener!!.onSharedMatch()
        }

        bean.image.imageShareCount++

        tv?.text = CommonUtils.formatCount(bean.image.imageShareCount)

        // The event is built after the increment, so listeners receive the new share count.
        val event = MomentHelper.createMomentEventByBean(bean)
        RxBus.getInstance().post(event)
    }
}
