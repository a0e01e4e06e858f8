/*
 * An action-sheet item that asks TeamHelper to remove this moment from its team, sending teamId as
 * a string; RemoveWorkCallback then drops the bean from the holder's list.
 */
package com.pridetro.dance.index.lookaround.viewholder

import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.utils.TeamHelper

class RemoveWorkItemClick(private val bean: MomentBean, private val holder: MomentVideoViewHolder, private val position: Int) : ActionSheetDialog.OnItemClickListener {
    override fun onItemClick() {
        TeamHelper.removeWork(bean.teamDetailVO.teamId.toString(), bean.momentId, RemoveWorkCallback(holder, bean))
    }
}
