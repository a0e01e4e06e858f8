/*
 * Runs as a no-argument callback that opens the user details page for the member of a moment.
 */
package com.pridetro.dance.index.lookaround.viewholder

import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.CommonUtils

class OpenUserDetailsAction(
    private val bean: MomentBean,
    private val holder: MomentVideoViewHolder
) : () -> Unit {

    override fun invoke() {
        if (bean.member != null) {
            // Skipped when holder.mIsMe is set or when isAdvert is nonzero.
            if (!holder.mIsMe && bean.isAdvert == 0) {
                CommonUtils.openUserDetails(holder.mContext, bean.member.memberId, bean.member.isFocus)
            }
        }
    }

}
