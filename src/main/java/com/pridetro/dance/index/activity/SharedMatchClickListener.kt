package com.pridetro.dance.index.activity

import android.widget.TextView
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.utils.CommonUtils

class SharedMatchClickListener(private val activity: MomentDetailsActivity) :
    SharedMatchDialog.Listener {
    override fun onSharedSuccess(tv: TextView?) {
        activity.mDataCollectBean?.let {
            it.action.shareMatch += 1
        }
        tv?.apply {
            // The count is read from mTvSharedSize, not tv, plus one. Text that does not parse as
            // an integer gives 1.
            val count = try {
                (activity.getViewText(activity.mTvSharedSize).toInt() + 1)
            } catch (e: Exception) {
                1
            }
            text = CommonUtils.formatCount(count)
        }
    }
}
