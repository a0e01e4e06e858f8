/*
 * Forwards the gifts dialog's open callback to the view holder, which opens its own dialog for
 * this row's product bean.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.dialog.GiftsReceivedDialog

class GiftsReceivedListener(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) : GiftsReceivedDialog.Listener {
    override fun onOpen() {
        holder.openMyMuoLuoDanDialog(bean)
    }
}
