package com.pridetro.dance.match.vote.activity

import android.widget.TextView
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.utils.CommonUtils

class VoteSharedMatchListener(private val activity: VoteProductDetailsActivity): SharedMatchDialog.Listener {

    override fun onSharedSuccess(tv: TextView?) {
        activity.mDataCollectBean?.run {
            action.shareMatch+=1
        }
        // Adds one to the shown count; any text toInt rejects yields 0.
        val count = try {
            val viewText = activity.getViewText(activity.mTvSharedSize)
            viewText.toInt()+1
        }catch (_:Exception){
            0
        }
        // Writes to the view the dialog passes in, not mTvSharedSize; a null view is skipped.
        tv?.text = CommonUtils.formatCount(count)
    }
}
