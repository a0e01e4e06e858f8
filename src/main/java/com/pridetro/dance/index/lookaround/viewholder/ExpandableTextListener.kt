/*
 * Connects ExpandableTextView events to a moment card: the expanded state is stored on the bean so
 * it survives rebinding, and tapping the open text leads to the video page.
 */
package com.pridetro.dance.index.lookaround.viewholder

import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.ExpandableTextView

/**
 * 展开文字 事件，点击打开视频播放页面
 */
class ExpandableTextListener(private val bean: MomentBean, private val holder: MomentVideoViewHolder) : ExpandableTextView.Listener {

    override fun onChange(isOpen: Boolean) {
        bean.video.isOpen = isOpen
    }

    override fun onClickOpen() {
        // Adverts, and moments without video or member data, ignore the tap.
        if (bean.isAdvert == 0) {

            if (bean.video != null && bean.member != null) {

                // The inline player is paused before any navigation.
                if (holder.jzVideo != null) {
                    if (holder.jzVideo?.mediaInterface != null) {
                        holder.jzVideo?.mediaInterface?.pause()
                    }
                }

                // The login check comes after the pause, so a logged-out tap still stops playback
                // before the login page opens.
                if (!UserHelper.isLogin()) {
                    CommonUtils.openLoginActivity(holder.mContext, true)
                    return
                }

                // Only the third argument differs: it is false when dynamicType is 2 and true for
                // any other value.
                if (bean.dynamicType == 2) {
                    CommonUtils.openVideoPlay(holder.mContext, bean.productId, false)
                } else {
                    CommonUtils.openVideoPlay(holder.mContext, bean.productId, true)
                }
            }
        }
    }
}
