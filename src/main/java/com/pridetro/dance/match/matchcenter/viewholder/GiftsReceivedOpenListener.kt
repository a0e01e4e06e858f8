/*
 * Bridges the received-gifts dialog to the view holder: when that dialog asks to open, the
 * holder's coin dialog is shown for the same product.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.dialog.GiftsReceivedDialog

internal class GiftsReceivedOpenListener constructor(
    private val holder: MatchProductGeneralImageViewHolder,
    private val bean: MatchProductBean
) : GiftsReceivedDialog.Listener {

    override fun onOpen() {
        holder.openMyMuoLuoDanDialog(bean)
    }
}
