/*
 * Applies a successful unlike to the card: it clears the bean's like flag, lowers its count by one
 * and refreshes the count text and the empty-heart image.
 */
package com.pridetro.dance.index.lookaround.viewholder

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.R
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * 喜欢 事件
 */
class LikeCancelListener(private val bean: MomentBean, private val holder: MomentVideoViewHolder) : MomentHelper.ListenerImplView() {

    override fun onSuccess(resp: BaseResp?, type: Int, position: Int, iv: ImageView?, tv: TextView?) {
        // A null response or any code other than BaseHR.HTTP_OK leaves the bean and the views
        // unchanged.
        if (resp == null || resp.code != BaseHR.HTTP_OK) {
            return
        }

        // Exceptions are swallowed, so any steps that ran before a throw are kept.
        try {
            bean.video.isLike = 0
            // For example, 9 likes become 8 before formatting.
            bean.video.videoLikeCount = bean.video.videoLikeCount - 1

            if (tv != null) {
                tv.text = CommonUtils.formatCount(bean.video.videoLikeCount)
            }

            iv?.setImageDrawable(ContextCompat.getDrawable(holder.mContext, R.drawable.img_no_like))
        } catch (e: Exception) {
        }
    }

}
