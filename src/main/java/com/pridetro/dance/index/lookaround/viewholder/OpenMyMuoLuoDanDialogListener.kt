/*
 * After the MyMuoLuoDan coins dialog reports success, it stores the returned prize data on the
 * moment, refreshes the list, shows the prize animation in a GifDialog and tells the holder's
 * action listener that a gift was given.
 */
package com.pridetro.dance.index.lookaround.viewholder

import androidx.appcompat.app.AppCompatActivity
import com.aldelin.framework.dialog.BaseDialogFragment
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.match.matchcenter.bean.PrizeBean
import com.pridetro.dance.match.matchcenter.bean.resp.ProductPrizeDtoBean
import com.pridetro.dance.match.matchcenter.dialog.GifDialog
import com.pridetro.dance.match.matchcenter.dialog.MyMuoLuoDanCoinsDialog

/**
 * MyMuoLuoDan 弹框 开启回调
 */
class OpenMyMuoLuoDanDialogListener(private val bean: MomentBean, private val holder: MomentVideoViewHolder): MyMuoLuoDanCoinsDialog.Listener {

    override fun onSuccess(prizeBean: PrizeBean, productPrizeDtoBean: ProductPrizeDtoBean) {
        bean.productPrizeDto = productPrizeDtoBean

        // A full refresh redraws every row, so this card picks up the new productPrizeDto.
        if (holder.mAdapter != null) {
            holder.mAdapter?.notifyDataSetChanged()
        }

        // prizeId 为 33 时显示底部
        val isShowBottom = prizeBean.prizeId == 33
        val fragment: BaseDialogFragment = GifDialog.newInstance().setGifUrl(prizeBean.gifImage)
                .setShowBottom(isShowBottom)
        // The holder's context must be an AppCompatActivity, or the cast throws before the
        // listener is told.
        fragment.show((holder.mContext as AppCompatActivity).supportFragmentManager)

        if (holder.mOnActionListener != null) {
            holder.mOnActionListener?.onGivingGifts()
        }
    }

}
