/*
 * Handles taps in the invited-teacher group of a video row, opening a member's details or an
 * invite dialog built from the row's video depending on the tapped entry's status. Afterwards it
 * notifies the holder's action listener, if one is set, whatever the status was.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import androidx.appcompat.app.AppCompatActivity
import com.pridetro.dance.dialog.InviteTeacherDialog
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.views.InviteTeacherGroupView

class InviteTeacherListener(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) : InviteTeacherGroupView.Listener {
    override fun onClick(status: String?, position: Int, memberId: Int) {
        when (status) {
            "appInner" -> {
                // A memberId of 0 opens nothing, but the listener below is still notified.
                if (memberId != 0) {
                    CommonUtils.openUserDetails(holder.mContext, memberId)
                }
            }
            "vaguely", "null" -> {
                InviteTeacherDialog
                    .newInstance(
                        bean.video.videoId,
                        bean.productType,
                        bean.video.videoTitle,
                        bean.matchVideoId
                    )
                    .show((holder.mContext as AppCompatActivity).supportFragmentManager)
            }
        }
        holder.mOnActionListener?.onSharedTeacher()
    }
}
