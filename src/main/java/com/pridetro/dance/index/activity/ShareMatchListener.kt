/*
 * Handles a successful share from the match share dialog. It counts the share as a moment or a
 * match share according to isMomentVideo, raises the video's share count, shows the formatted
 * count and posts the video event.
 */
package com.pridetro.dance.index.activity

import android.widget.TextView
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.utils.CommonUtils

/**
* Description: 分享回调
*/
class ShareMatchListener(private val activity: VideoPlayNewActivity) : SharedMatchDialog.Listener{
    override fun onSharedSuccess(tv: TextView?) {
        activity.mDataActionBean?.let {
            if (activity.isMomentVideo) {
                it.shareMoment += 1
            } else {
                it.shareMatch += 1
            }
        }
        activity.mVideoBean?.let {
            it.videoShareCount = activity.mVideoBean?.videoShareCount!! + 1
        }
        // Only the share label is updated here; refreshUiByData is not called.
        activity.mTvShareSize.text = CommonUtils.formatCount(activity.mVideoBean?.videoShareCount!!)
        activity.postVideoEvent()
    }
}
