/*
 * Handles a coin spend reported by the coins dialog. It stores the returned prize summary on the
 * row's bean, redraws the list and then shows a GIF dialog for the prize.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import androidx.appcompat.app.AppCompatActivity
import com.pridetro.dance.match.matchcenter.bean.PrizeBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.bean.resp.ProductPrizeDtoBean
import com.pridetro.dance.match.matchcenter.dialog.GifDialog
import com.pridetro.dance.match.matchcenter.dialog.MyMuoLuoDanCoinsDialog

class MyMuoLuoDanCoinsListener(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) : MyMuoLuoDanCoinsDialog.Listener {
    override fun onSuccess(prizeBean: PrizeBean, productPrizeDtoBean: ProductPrizeDtoBean) {
        bean.productPrizeDto = productPrizeDtoBean
        holder.mAdapter.notifyDataSetChanged()

        GifDialog.newInstance()
            .setGifUrl(prizeBean.gifImage)
            .setShowBottom(prizeBean.prizeId == 33)
            .show((holder.mContext as AppCompatActivity).supportFragmentManager)
    }
}
