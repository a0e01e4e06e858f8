/*
 * Applies a successful like to the video play screen: it marks the video liked, raises its like
 * count by one, redraws, posts the video event and counts the like in the action statistics.
 */
package com.pridetro.dance.index.activity

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

/**
* Description: 点赞监听
*/
class LikeListener(private val activity: VideoPlayNewActivity) : MomentHelper.ListenerImpl(){
    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        if (resp?.code == BaseHR.HTTP_OK) { // 成功了
            activity.mVideoBean?.isLike = 1
            activity.mVideoBean?.videoLikeCount = activity.mVideoBean?.videoLikeCount!! + 1
            activity.refreshUiByData()
            activity.postVideoEvent()
            activity.mDataActionBean?.let { it.addLike += 1 }
        }
    }
}
