/*
 * On an unlike response whose code equals BaseHR.HTTP_OK, this clears the like flag on the
 * product's image or video and subtracts one from its count in place. It then refreshes the
 * holder's adapter and posts an event built from the bean on RxBus.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

class MatchProductGeneralVideoUnlikeListener(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) :
    MomentHelper.ListenerImpl() {

    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            // productType 2 is an image product, 3 a video product
            when (bean.productType) {
                2 -> {
                    bean.image.isLike = 0
                    bean.image.imageLikeCount = bean.image.imageLikeCount - 1
                }
                3 -> {
                    bean.video.isLike = 0
                    bean.video.videoLikeCount = bean.video.videoLikeCount - 1
                }
            }
            // Runs for every productType, so with any type but 2 or 3 the list still refreshes and
            // the bean is posted unchanged.
            holder.mAdapter.notifyDataSetChanged()
            val event = MomentHelper.createMomentEventByBean(bean)
            RxBus.getInstance().post(event)
        }
    }
}
