/*
 * Receives callbacks from a FullScreenShareView that has been added to a ViewGroup of the
 * full-screen video activity. A share success or a collect change updates the activity's
 * statistics bean when one exists, then updates the video bean and posts the video event so
 * listeners learn the new state. Dismissal removes the share view from the group it was added to.
 */
package com.pridetro.dance.index.activity

import android.view.ViewGroup
import android.widget.TextView
import com.pridetro.dance.index.views.FullScreenShareView
import com.pridetro.dance.utils.CommonUtils
import kotlin.jvm.internal.Ref

/**************************************************************
 **收藏/取消，分享成功回调
 **************************************************************/
class ShareListener constructor(
        private val activity: VideoPlayFullScreenActivity,
        private val isMomentVideo: Ref.BooleanRef,
        private val group: ViewGroup, private val view: FullScreenShareView
) : FullScreenShareView.Listener {
    override fun onSharedSuccess(tv: TextView?) {
        if (activity.mDataActionBean != null) {
            // The flag is read through the shared Ref when the callback runs, so a change the
            // caller makes after construction still decides which counter rises.
            if (isMomentVideo.element) {
                activity.mDataActionBean!!.shareMoment = activity.mDataActionBean!!.shareMoment + 1
            } else {
                activity.mDataActionBean!!.shareMatch = activity.mDataActionBean!!.shareMatch + 1
            }
        }
        activity.mVideoBean?.let { it.videoShareCount = it.videoShareCount!! + 1 }
        // The label shows the count after the increment above, formatted by CommonUtils.
        activity.mTvShareSize?.let {
            it.text = CommonUtils.formatCount(activity.mVideoBean?.videoShareCount!!)
        }
        activity.postVideoEvent()
    }

    override fun onCollectSuccess(isCollect: Int) {
        if (activity.mDataActionBean != null) {
            // A value of 0 counts as an uncollect; any other value counts as a collect.
            if (isCollect == 0) {
                activity.mDataActionBean!!.removeCollect = activity.mDataActionBean!!.removeCollect + 1
            } else {
                activity.mDataActionBean!!.addCollect = activity.mDataActionBean!!.addCollect + 1
            }
        }
        activity.mVideoBean!!.let { it.isCollect = isCollect }
        activity.postVideoEvent()
    }

    override fun onDismiss() {
        group.removeView(view)
    }
}
