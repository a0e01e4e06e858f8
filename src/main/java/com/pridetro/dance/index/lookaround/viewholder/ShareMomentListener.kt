/*
 * Handles SharedMomentDialog results for a moment card: a share notifies the holder's listener and
 * raises the counter that matches the moment type, while a collect change notifies add or remove,
 * stores the flag on the video and refreshes the list.
 */
package com.pridetro.dance.index.lookaround.viewholder

import android.widget.TextView
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.CommonUtils

class ShareMomentListener(private val holder: MomentVideoViewHolder, private val bean: MomentBean) : SharedMomentDialog.Listener {

    override fun onSharedSuccess(tv: TextView?) {
        if (holder.mOnActionListener != null) {
            holder.mOnActionListener?.onSharedMoment()
        }

        // The increment sits below this return, so without a text view the bean's count is left
        // unchanged as well.
        if (tv == null) {
            return
        }

        // Type 1 updates the text counter, 2 the image counter and 3 the video counter; any other
        // type changes nothing after the listener call.
        when (bean.type) {
            1 -> {
                bean.text.textShareCount = bean.text.textShareCount + 1
                tv?.text = CommonUtils.formatCount(bean.text.textShareCount)
            }
            2 -> {
                bean.image.imageShareCount = bean.image.imageShareCount + 1
                tv?.text = CommonUtils.formatCount(bean.image.imageShareCount)
            }
            3 -> {
                bean.video.videoShareCount = bean.video.videoShareCount + 1
                tv?.text = CommonUtils.formatCount(bean.video.videoShareCount)
            }
        }
    }

    override fun onCollectSuccess(isCollect: Int) {
        // Only 0 counts as removal; any other value is reported as added.
        if (isCollect == 0) {
            // 取消收藏
            if (holder.mOnActionListener != null) {
                holder.mOnActionListener?.onRemoveCollect()
            }
        } else {
            // 收藏成功
            if (holder.mOnActionListener != null) {
                holder.mOnActionListener?.onAddCollect()
            }
        }

        // The flag is stored as given, for example 1 for collected; notifyDataSetChanged then
        // redraws every row so the card shows it.
        bean.video.isCollect = isCollect

        if (holder.mAdapter != null) {
            holder.mAdapter?.notifyDataSetChanged()
        }
    }
}
