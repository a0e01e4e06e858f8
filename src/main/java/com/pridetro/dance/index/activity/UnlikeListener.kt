/*
 * Applies a successful unlike to the video play screen. It clears the like flag, lowers the like
 * count by one and redraws. It then posts a MomentEvent keyed by mProductId with the video's
 * current like, collect, comment and share state, and counts the unlike.
 */
package com.pridetro.dance.index.activity

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

/**
* Description: 取消点赞监听
*/
class UnlikeListener(private val activity: VideoPlayNewActivity) : MomentHelper.ListenerImpl(){
    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        if (resp?.code == BaseHR.HTTP_OK) { // 成功了
            activity.mVideoBean?.isLike = 0
            activity.mVideoBean?.videoLikeCount = activity.mVideoBean?.videoLikeCount!! - 1
            activity.refreshUiByData()
            // The event is filled after the count changes, so receivers see the new totals; for
            // example, a count of 10 is sent as 9.
            val event = MomentEvent()
            event.productId = activity.mProductId
            event.isCollect = activity.mVideoBean!!.isCollect
            event.isLike = activity.mVideoBean!!.isLike
            event.isLikeCount = activity.mVideoBean!!.videoLikeCount
            event.commentCount = activity.mVideoBean!!.videoCommentCount
            event.shareCount = activity.mVideoBean!!.videoShareCount
            RxBus.getInstance().post(event)
            activity.mDataActionBean?.let { it.removeLike += 1 }
        }
    }
}
