/*
 * Handles the share-moment dialog's results for the vote product screen. A share raises the
 * collected share stat, bumps the shown share count and writes that count back to the product of
 * the matching type. A collect change records an add or remove in the stats and stores the new
 * flag on the product.
 */
package com.pridetro.dance.match.vote.activity

import android.widget.TextView
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.utils.CommonUtils

class VoteSharedMomentListener(private val activity: VoteProductDetailsActivity,private val type: Int?):
    SharedMomentDialog.Listener {

    override fun onSharedSuccess(tv: TextView?) {
        activity.mDataCollectBean?.run {
            action.shareMoment+=1
        }
        // Parses the shown count and adds one, so "12" gives 13. Any text that toInt rejects gives
        // 1.
        val count = try {
            val viewText = activity.getViewText(activity.mTvSharedSize)
            viewText.toInt()+1
        }catch (_:Exception){
            1
        }
        activity.mTvSharedSize.text = CommonUtils.formatCount(count)
        // 1 = text, 2 = image, 3 = video
        when(activity.mVoteProductBean?.productType){
            1-> {
                activity.mVoteProductBean?.text?.textShareCount = count
            }
            2-> {
                activity.mVoteProductBean?.image?.imageShareCount = count
            }
            3-> {
                activity.mVoteProductBean?.video?.videoShareCount = count
            }
        }
    }

    override fun onCollectSuccess(isCollect: Int) {
        activity.mDataCollectBean?.run {
            if(isCollect == 0){
                action.removeCollect+=1
            }else{
                action.addCollect+=1
            }
        }
        // This branches on the type given to the constructor, not on productType as the share path
        // does.
        when(type){
            1->{
                activity.mVoteProductBean?.text?.isCollect = isCollect
            }
            2->{
                activity.mVoteProductBean?.image?.isCollect = isCollect
            }
            3->{
                activity.mVoteProductBean?.video?.isCollect = isCollect
            }
        }
    }
}
