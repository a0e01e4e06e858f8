/*
 * On an unlike response with code HTTP_OK, clears the liked flag of the activity's current vote
 * product, takes one from its like count, and refreshes the screen. A null or failed response
 * changes nothing.
 */
package com.pridetro.dance.match.vote.activity

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

class VoteProductUnlikeListener(private val activity: VoteProductDetailsActivity):MomentHelper.ListenerImpl(){

    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        if(null != resp && resp.code == BaseHR.HTTP_OK){
            // mVoteProductBean must already be set when a response arrives, or the !! throws.
            activity.mVoteProductBean!!.run {
                // 2 = image product, 3 = video product
                when(productType){
                    2-> {
                        image.run {
                            isLike = 0
                            imageLikeCount -= 1
                        }
                        activity.refreshUi(this)
                    }
                    3-> {
                        video.run {
                            isLike = 0
                            videoLikeCount -= 1
                        }
                        // Other product types are ignored. For example, a video with
                        // videoLikeCount 5 shows 4.
                        activity.refreshUi(this, false)
                    }
                }

            }
        }
    }
}
