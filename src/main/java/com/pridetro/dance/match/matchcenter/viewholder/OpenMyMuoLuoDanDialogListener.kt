/*
 * Receives the result of the coin dialog for one product. On success it stores the returned prize
 * summary on the product and refreshes the holder's adapter so the change is drawn. It then shows
 * a GIF dialog with the prize's animation.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import androidx.appcompat.app.AppCompatActivity
import com.pridetro.dance.match.matchcenter.bean.PrizeBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.bean.resp.ProductPrizeDtoBean
import com.pridetro.dance.match.matchcenter.dialog.GifDialog
import com.pridetro.dance.match.matchcenter.dialog.MyMuoLuoDanCoinsDialog

internal class OpenMyMuoLuoDanDialogListener constructor(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralImageViewHolder
) : MyMuoLuoDanCoinsDialog.Listener {
    override fun onSuccess(prizeBean: PrizeBean, productPrizeDtoBean: ProductPrizeDtoBean) {
        bean.productPrizeDto = productPrizeDtoBean
        holder.mAdapter.notifyDataSetChanged()
        // The GIF dialog's bottom part is shown only when prizeId equals 33.
        val isShowBottom = prizeBean.prizeId == 33
        GifDialog.Companion.newInstance().setGifUrl(prizeBean.gifImage).setShowBottom(isShowBottom)
            .show((holder.mContext as AppCompatActivity).supportFragmentManager)
    }
}
