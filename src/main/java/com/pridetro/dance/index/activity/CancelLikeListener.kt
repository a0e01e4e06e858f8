/*
 * Undoes a like after a successful unlike request. On an OK code it clears the like flag and
 * lowers the like count by one. It then redraws the screen, posts a MomentEvent through RxBus
 * built from the video's current counters, and adds one to the removed-like statistic.
 */
package com.pridetro.dance.index.activity

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

/**************************************************************
 **取消点赞之后相应数字减一
 **取消点赞之后刷新Ui
 **发Rxbus事件
 **增加数据统计数量
 **************************************************************/
class CancelLikeListener constructor(private val activity: VideoPlayFullScreenActivity) :
        MomentHelper.ListenerImpl() {
    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        resp ?: return
        if (resp.code == BaseHR.HTTP_OK) {
            activity.mVideoBean?.isLike = 0
            activity.mVideoBean?.let { it.videoLikeCount = it.videoLikeCount!! - 1 }
            activity.refreshUiByData()
            // The event is filled after the decrement, so subscribers get the new like flag and
            // count; productId falls back to 0, but the other fields need mVideoBean to be set.
            val event = MomentEvent()
            event.productId = activity.mVideoBean?.videoId ?: 0
            event.isCollect = activity.mVideoBean!!.isCollect
            event.isLike = activity.mVideoBean!!.isLike
            event.isLikeCount = activity.mVideoBean!!.videoLikeCount
            event.commentCount = activity.mVideoBean!!.videoCommentCount
            event.shareCount = activity.mVideoBean!!.videoShareCount
            RxBus.getInstance().post(event)
            activity.mDataActionBean?.removeLike = activity.mDataActionBean?.removeLike!! + 1
        }
    }
}
