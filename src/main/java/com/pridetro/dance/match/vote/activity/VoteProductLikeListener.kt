/*
 * On a like response with code HTTP_OK, marks the activity's current vote product as liked, adds
 * one to its like count, and refreshes the screen. A null or failed response changes nothing.
 */
package com.pridetro.dance.match.vote.activity

import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

class VoteProductLikeListener(private val activity: VoteProductDetailsActivity):MomentHelper.ListenerImpl(){

    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
        if(null != resp && resp.code == BaseHR.HTTP_OK){
            // mVoteProductBean must already be set when a response arrives, or the !! throws.
            activity.mVoteProductBean!!.run {
                // 2 = image product, 3 = video product
                when(productType){
                    2-> {
                        image.run {
                            isLike = 1
                            imageLikeCount += 1
                        }
                        activity.refreshUi(this)
                    }
                    3-> {
                        video.run {
                            isLike = 1
                            videoLikeCount += 1
                        }
                        // Only product types 2 and 3 are handled. For example, a video with
                        // videoLikeCount 5 shows 6.
                        activity.refreshUi(this, false)
                    }
                }

            }

        }

    }
}
