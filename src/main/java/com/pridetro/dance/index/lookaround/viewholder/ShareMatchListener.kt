/*
 * After a match share succeeds, it notifies the holder's action listener, then raises the video
 * share count and shows it in the given text view.
 */
package com.pridetro.dance.index.lookaround.viewholder

import android.widget.TextView
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.CommonUtils

class ShareMatchListener(private val holder: MomentVideoViewHolder, private val bean: MomentBean) : SharedMatchDialog.Listener {

    override fun onSharedSuccess(tv: TextView?) {
        if (holder.mOnActionListener != null) {
            holder.mOnActionListener?.onSharedMatch()
        }

        // For example, 4 becomes 5; the bean is updated even when tv is null.
        bean.video.videoShareCount = bean.video.videoShareCount + 1
        if (tv != null) {
            tv.text = CommonUtils.formatCount(bean.video.videoShareCount)
        }
    }
}
