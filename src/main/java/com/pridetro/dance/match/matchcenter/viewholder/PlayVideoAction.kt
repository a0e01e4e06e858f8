/*
 * Opens full video playback for the row's product, passing productId with the flags false and
 * true. The inline player is paused first, with any error ignored, and a user who is not logged in
 * is sent to the login screen instead.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper

internal class PlayVideoAction(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) : () -> Unit {
    override fun invoke() {
        if (bean == null || bean.video == null || bean.member == null) return
        try {
            if (holder.jzVideo != null && holder.jzVideo.mediaInterface != null) {
                holder.jzVideo.mediaInterface.pause()
            }
        } catch (e: Exception) {
        }
        if (!UserHelper.isLogin()) {
            CommonUtils.openLoginActivity(holder.mContext, true)
            return
        }
        CommonUtils.openVideoPlay(
            holder.mContext,
            bean.productId, false, true
        )
    }
}
