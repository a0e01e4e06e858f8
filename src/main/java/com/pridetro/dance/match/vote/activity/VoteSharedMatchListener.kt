package com.pridetro.dance.match.vote.activity

import android.widget.TextView
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.utils.CommonUtils

class VoteSharedMatchListener(private val activity: VoteProductDetailsActivity): SharedMatchDialog.Listener {

    override fun onSharedSuccess(tv: TextView?) {
        activity.mDataCollectBean?.run {
            action.shareMatch+=1
        }
        // Adds one to the shown count. An abbreviated count such as "1.2万" is left as shown, and
        // any other text toInt rejects (the "分享" label of a count of 0) yields 1.
        val count = try {
            val viewText = activity.getViewText(activity.mTvSharedSize)
            if (viewText.endsWith("万")) return
            viewText.toInt()+1
        }catch (_:Exception){
            1
        }
        // Writes to the view the dialog passes in, not mTvSharedSize; a null view is skipped.
        tv?.text = CommonUtils.formatCount(count)
    }
}
