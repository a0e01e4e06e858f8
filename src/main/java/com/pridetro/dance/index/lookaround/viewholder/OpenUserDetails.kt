/*
 * Opens the author's profile with their follow state, unless the member is missing, the holder's
 * mIsMe flag is set or the moment is an advert.
 */
package com.pridetro.dance.index.lookaround.viewholder

import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.CommonUtils

class OpenUserDetails(private val bean: MomentBean, private val holder: MomentVideoViewHolder) : () -> Unit {
    override fun invoke() {
        if (bean.member != null && !holder.mIsMe && bean.isAdvert == 0) {
            CommonUtils.openUserDetails(holder.mContext, bean.member.memberId, bean.member.isFocus)
        }
    }
}
