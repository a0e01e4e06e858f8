/*
 * Callbacks from the share dialog on the moment detail screen. Each one updates the activity's
 * stats counters and its moment bean, then posts on RxBus a moment event built from that bean,
 * carrying the collect and share changes.
 */
package com.pridetro.dance.index.activity

import android.widget.TextView
import com.aldelin.framework.eventbus.RxBus
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper

class SharedMomentClickListener(private val activity: MomentDetailsActivity) :
    SharedMomentDialog.Listener {
    override fun onCollectSuccess(isCollect: Int) {
        activity.mDataCollectBean?.let {
            // An isCollect of 0 counts as a removal; any other value counts as an add.
            if (isCollect == 0) {
                it.action.removeCollect += 1
            } else {
                it.action.addCollect += 1
            }
        }

        // The branch is chosen by the activity's mType, while the share count below branches on
        // the bean's own type.
        when (activity.mType) {
            1 -> {
                activity.mMomentDetailsBean.text.isCollect = isCollect
            }
            2 -> {
                activity.mMomentDetailsBean.image.isCollect = isCollect
            }
            3 -> {
                activity.mMomentDetailsBean.video.isCollect = isCollect
            }
        }

        RxBus.getInstance().post(MomentHelper.createMomentEventByBean(activity.mMomentDetailsBean))
    }


    override fun onSharedSuccess(tv: TextView?) {
        activity.mDataCollectBean?.let {
            it.action.shareMoment += 1
        }
        // The new count is the shown share count plus one, e.g. "12" gives 13; text that does not
        // parse as an integer gives 1.
        val count = try {
            (activity.getViewText(activity.mTvSharedSize).toInt() + 1)
        } catch (e: Exception) {
            1
        }
        activity.mTvSharedSize.text = CommonUtils.formatCount(count)

        // The count is written into the sub-bean that matches the moment's type, 1 text, 2 image
        // or 3 video.
        when (activity.mMomentDetailsBean.type) {
            1 -> {
                activity.mMomentDetailsBean.text.textShareCount = count
            }
            2 -> {
                activity.mMomentDetailsBean.image.imageShareCount = count
            }
            3 -> {
                activity.mMomentDetailsBean.video.videoShareCount = count
            }
        }
        RxBus.getInstance().post(MomentHelper.createMomentEventByBean(activity.mMomentDetailsBean))
    }
}
