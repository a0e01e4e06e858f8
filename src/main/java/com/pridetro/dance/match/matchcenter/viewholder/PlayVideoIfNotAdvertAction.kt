/*
 * Pauses the row's inline player, ignoring any error, then sends logged-out users to the login
 * screen or opens playback for the product's productId.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper

internal class PlayVideoIfNotAdvertAction(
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
        // Adverts still pause the inline player and still require login, but they open nothing
        // here.
        if (bean.isAdvert == 0) {
            CommonUtils.openVideoPlay(
                holder.mContext,
                bean.productId, false
            )
        }
    }
}
