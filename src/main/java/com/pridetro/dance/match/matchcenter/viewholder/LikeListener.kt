/*
 * Applies a like to a match product once the server confirms it. On an HTTP_OK response, product
 * types 2 and 3 get the image's like flag set to 1 and its like count raised by one. The adapter
 * is then refreshed, and a moment event built from the updated bean is posted on RxBus.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

internal class LikeListener constructor(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralImageViewHolder
) : MomentHelper.ListenerImpl() {
    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            when (bean.productType) {
                2 -> {
                    bean.image.isLike = 1
                    bean.image.imageLikeCount++
                }
                3 -> {
                    bean.image.isLike = 1
                    bean.image.imageLikeCount++
                }
            }
            holder.mAdapter.notifyDataSetChanged()
            val event = MomentHelper.createMomentEventByBean(bean)
            RxBus.getInstance().post(event)
        }
    }
}
