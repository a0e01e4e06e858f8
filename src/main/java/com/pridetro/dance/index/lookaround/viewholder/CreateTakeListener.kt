/*
 * When CreateDialog reports a take click, opens a TakeDialog for the chosen topic id and title
 * with the team option shown.
 */
package com.pridetro.dance.index.lookaround.viewholder

import androidx.appcompat.app.AppCompatActivity
import com.pridetro.dance.create.dialog.CreateDialog
import com.pridetro.dance.create.dialog.TakeDialog

/**
 * 创建 录制弹框
 */
class CreateTakeListener(private val holder: MomentVideoViewHolder) : CreateDialog.Listener {

    override fun onClickTake(topicId: Int, topicTitle: String) {
        // The cast means the holder's context must be an AppCompatActivity, or it throws before
        // the dialog shows.
        TakeDialog.newInstance().setTopicId(topicId)
                .setTopicTitle(topicTitle)
                .setShowTeam(true)
                .show((holder.mContext as AppCompatActivity).supportFragmentManager)
    }

}
