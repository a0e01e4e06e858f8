/*
 * When the received-gifts dialog asks to open, it hands off to the holder, which shows its
 * MyMuoLuoDan dialog for this moment.
 */
package com.pridetro.dance.index.lookaround.viewholder

import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.match.matchcenter.dialog.GiftsReceivedDialog

/**
 * 礼物 获取弹框 事件
 */
class OpenGiftsListener(private val holder: MomentVideoViewHolder, private val bean: MomentBean) : GiftsReceivedDialog.Listener {

    override fun onOpen() {
        holder.openMyMuoLuoDanDialog(bean)
    }

}
