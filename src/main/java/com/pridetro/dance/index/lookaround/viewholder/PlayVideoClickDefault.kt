/*
 * Follows the same flow as the other play handler but calls the three-argument openVideoPlay: it
 * skips adverts and moments without video or member, pauses the inline player, requires login,
 * then opens the video page.
 */
package com.pridetro.dance.index.lookaround.viewholder

import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper

/**
 * 播放视频 点击事件
 */
class PlayVideoClickDefault(private val bean: MomentBean, private val holder: MomentVideoViewHolder) : () -> Unit {
    override fun invoke() {
        if (bean.isAdvert == 0) {

            if (bean.video != null && bean.member != null) {

                if (holder.jzVideo != null) {
                    if (holder.jzVideo?.mediaInterface != null) {
                        // Errors from pause are ignored, so the login check and navigation still
                        // run.
                        try {
                            holder.jzVideo?.mediaInterface?.pause()
                        } catch (e: Exception) {
                        }
                    }
                }

                // The login page opens only after playback has been paused.
                if (!UserHelper.isLogin()) {
                    CommonUtils.openLoginActivity(holder.mContext, true)
                    return
                }

                // For example, dynamicType 2 passes false, while 0 or 1 passes true.
                if (bean.dynamicType == 2) {
                    CommonUtils.openVideoPlay(holder.mContext, bean.productId, false)
                } else {
                    CommonUtils.openVideoPlay(holder.mContext, bean.productId, true)
                }
            }
        }
    }
}
