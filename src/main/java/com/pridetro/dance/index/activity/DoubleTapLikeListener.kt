/*
 * Applies the same success handling as the like button listener. On HTTP_OK it sets the like flag
 * to 1, adds one to the like count, refreshes the screen, posts the video event and counts one
 * added like.
 */
package com.pridetro.dance.index.activity

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

/**************************************************************
 **点赞之后增加数量
 **点赞之后刷新Ui
 **发送视频事件
 **增加数据统计数量
 **************************************************************/
class DoubleTapLikeListener constructor(private val activity: VideoPlayFullScreenActivity) :
        MomentHelper.ListenerImpl() {

    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        // Null responses are ignored; only HTTP_OK triggers the updates below.
        resp ?: return
        if (resp.code == BaseHR.HTTP_OK) {
            activity.mVideoBean?.isLike = 1
            activity.mVideoBean?.let {
                it.videoLikeCount = it.videoLikeCount!! + 1
            }
            activity.refreshUiByData()
            activity.postVideoEvent()
            activity.mDataActionBean?.addLike = activity.mDataActionBean?.addLike!! + 1
        }
    }
}
