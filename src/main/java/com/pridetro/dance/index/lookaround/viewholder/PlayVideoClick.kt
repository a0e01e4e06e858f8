/*
 * A click handler for a moment card: it pauses the inline player and opens the full video page,
 * and sends logged-out users to login instead.
 */
package com.pridetro.dance.index.lookaround.viewholder

import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper

class PlayVideoClick(private val bean: MomentBean, private val holder: MomentVideoViewHolder) : () -> Unit {
    override fun invoke() {
        // Adverts, and moments lacking video or member data, do nothing.
        if (bean.isAdvert == 0) {

            if (bean.video != null && bean.member != null) {

                if (holder.jzVideo != null) {
                    if (holder.jzVideo?.mediaInterface != null) {
                        // A throw from pause is swallowed, so the login check and navigation below
                        // still run.
                        try {
                            holder.jzVideo?.mediaInterface?.pause()
                        } catch (e: Exception) {
                        }
                    }
                }

                if (!UserHelper.isLogin()) {
                    CommonUtils.openLoginActivity(holder.mContext, true)
                    return
                }

                // Uses the four-argument openVideoPlay with true last; the third argument is false
                // only when dynamicType is 2, so 0 or 1 passes true.
                if (bean.dynamicType == 2) {
                    CommonUtils.openVideoPlay(holder.mContext, bean.productId, false, true)
                } else {
                    CommonUtils.openVideoPlay(holder.mContext, bean.productId, true, true)
                }
            }
        }
    }
}
