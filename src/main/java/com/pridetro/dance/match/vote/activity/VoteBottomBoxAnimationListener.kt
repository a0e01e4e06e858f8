/*
 * Shows or hides the activity's bottom box around an animator that switches the screen between its
 * two sizes. It uses the activity's shared isMax flag. The flag keeps its old value while the
 * animator runs and flips only when it ends. Each change runs a 400 ms enter or exit animation.
 */
package com.pridetro.dance.match.vote.activity

import android.animation.Animator
import android.view.animation.AnimationUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible

class VoteBottomBoxAnimationListener(private val activity: VoteProductDetailsActivity):Animator.AnimatorListener{

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // The flag flips here, not at the start, so onAnimationStart still sees the size being
        // left. Leaving max hides the box at once. Ending at max shows it with the enter
        // animation.
        activity.isMax = !activity.isMax
        if(activity.isMax){
            activity.mLlBottomBox.visible()
            val animation2 = AnimationUtils.loadAnimation(activity.thisContext, R.anim.framework_enter_anim)
            animation2.duration = 400
            activity.mLlBottomBox.animation = animation2
        }else{
            activity.mLlBottomBox.gone()
            val animation2 = AnimationUtils.loadAnimation(activity.thisContext, R.anim.framework_exit_anim)
            animation2.duration = 400
            activity.mLlBottomBox.animation = animation2
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        if(activity.isMax){
            activity.mLlBottomBox.gone()
            val animation = AnimationUtils.loadAnimation(activity.thisContext, R.anim.framework_exit_anim)
            animation.duration = 400
            activity.mLlBottomBox.animation = animation
        }

    }
}
