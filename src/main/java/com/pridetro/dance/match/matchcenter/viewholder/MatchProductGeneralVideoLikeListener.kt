/*
 * On a like response whose code equals BaseHR.HTTP_OK, this marks the product's image or video as
 * liked and adds one to its count in place. It then refreshes the holder's adapter and posts an
 * event built from the bean on RxBus.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

class MatchProductGeneralVideoLikeListener(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) :
    MomentHelper.ListenerImpl() {

    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            // productType 2 is an image product, 3 a video product
            when (bean.productType) {
                2 -> {
                    bean.image.isLike = 1
                    bean.image.imageLikeCount = bean.image.imageLikeCount + 1
                }
                3 -> {
                    bean.video.isLike = 1
                    bean.video.videoLikeCount = bean.video.videoLikeCount + 1
                }
            }
            // Reached for every productType, so other types still refresh the list and post the
            // bean unchanged.
            holder.mAdapter.notifyDataSetChanged()
            val event = MomentHelper.createMomentEventByBean(bean)
            RxBus.getInstance().post(event)
        }
    }
}
