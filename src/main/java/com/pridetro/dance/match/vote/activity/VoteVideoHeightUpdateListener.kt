/*
 * Animator update listener that sets each animated Int as the video player's layout height, then
 * requests a new layout.
 */
package com.pridetro.dance.match.vote.activity

import android.animation.ValueAnimator

class VoteVideoHeightUpdateListener(private val activity: VoteProductDetailsActivity):ValueAnimator.AnimatorUpdateListener{

    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.mJzVideoPlay.layoutParams.height = animation.animatedValue as Int
        activity.mJzVideoPlay.requestLayout()
    }
}
