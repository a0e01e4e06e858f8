/*
 * Click handler for a video row that schedules a pause of the inline player, redirects logged-out
 * users to login, and opens playback for non-advert products. The pause runs one second later on
 * the current thread's looper rather than immediately.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.os.Handler
import android.os.Looper
import android.view.View
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper

class VideoClickListener(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (bean.video == null || bean.member == null) return
        try {
            if (holder.jzVideo != null && holder.jzVideo.mediaInterface != null) {
                val mHandler = Handler(Looper.myLooper()!!)
                mHandler.postDelayed({
                    // Checked again because the media interface may be cleared during the
                    // one-second delay.
                    if (holder.jzVideo.mediaInterface != null) {
                        holder.jzVideo.mediaInterface.pause()
                    }
                }, 1000)
            }
        } catch (e: Exception) {
            val message = e.message
            // Failures while scheduling the pause are logged and the click still proceeds.
            Logger.e("LHF", "e = $message")
        }
        if (!UserHelper.isLogin()) {
            CommonUtils.openLoginActivity(holder.mContext, true)
            return
        }
        if (bean.isAdvert == 0) {
            CommonUtils.openVideoPlay(
                holder.mContext,
                bean.productId,
                false
            )
        }
    }
}
