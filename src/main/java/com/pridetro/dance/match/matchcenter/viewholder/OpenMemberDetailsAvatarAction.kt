/*
 * Avatar tap action that opens the row member's details, passing memberId and isFocus; it does
 * nothing when member is null, holder.mIsMe is true or isAdvert is nonzero.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.CommonUtils

internal class OpenMemberDetailsAvatarAction(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) : () -> Unit {
    override fun invoke() {
        val member = bean.member ?: return
        if (!holder.mIsMe && bean.isAdvert == 0) {
            CommonUtils.openUserDetails(
                holder.mContext,
                member.memberId, member.isFocus
            )
        }
    }
}
