/*
 * Handles taps on the invite-teacher group view for one product. The status string picks the
 * action: "null" or "vaguely" opens the invite dialog for this product, "appInner" opens the
 * tapped member's profile, and other values do nothing. Whatever the status, the holder's action
 * listener then receives onSharedTeacher.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import androidx.appcompat.app.AppCompatActivity
import com.pridetro.dance.dialog.InviteTeacherDialog
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.views.InviteTeacherGroupView

internal class InviteTeacherClickListener constructor(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralImageViewHolder
) : InviteTeacherGroupView.Listener {
    override fun onClick(status: String?, position: Int, memberId: Int) {
        when (status) {
            "null", "vaguely" -> {
                val dialog = InviteTeacherDialog.newInstance(
                    bean.productId,
                    bean.productType,
                    bean.image.imageCont,
                    bean.matchVideoId
                )
                // mContext must be an AppCompatActivity, or this cast throws.
                dialog.show((holder.mContext as AppCompatActivity).supportFragmentManager)
            }
            "appInner" -> if (memberId != 0) {
                CommonUtils.openUserDetails(holder.mContext, memberId)
            }
        }
        if (holder.mOnActionListener != null) {
            holder.mOnActionListener!!.onSharedTeacher()
        }
    }
}
