/*
 * Does the same share handling as ShareMatchListener, for the moment share dialog. It also handles
 * collect toggles: each one adds to the collect or uncollect tally, stores the new state on the
 * video and posts the video event.
 */
package com.pridetro.dance.index.activity

import android.widget.TextView
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.utils.CommonUtils

/**
* Description: 分享回调
*/
class ShareMomentListener(private val activity: VideoPlayNewActivity) : SharedMomentDialog.Listener{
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
        activity.mTvShareSize.text = CommonUtils.formatCount(activity.mVideoBean?.videoShareCount!!)
        activity.postVideoEvent()
    }

    override fun onCollectSuccess(isCollect: Int) {
        activity.mDataActionBean?.let {
            // A value of 0 counts as an uncollect; any other value, such as 1, counts as a
            // collect.
            if (isCollect == 0) {
                it.removeCollect += 1
            } else {
                it.addCollect += 1
            }
        }
        activity.mVideoBean!!.isCollect = isCollect
        activity.postVideoEvent()
    }
}
