package com.pridetro.dance.ui.widget.home

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that sits inside an outer vertical RecyclerView (the home feed). Nested scrolling is on,
 * so drags the child cannot use go to the outer list; and when a downward fling runs this list
 * back to its top, the fling's remaining speed is handed to the outer list so the whole page keeps
 * moving instead of stopping dead.
 */
open class ChildRecyclerView : RecyclerView {

    /** Velocity of the fling in progress (px/s, negative = towards the top), or 0 when none. */
    private var flingVelocityY = 0
    /** Distance scrolled since the fling started, used to estimate the velocity left over. */
    private var flingDistanceY = 0

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setup()
    }

    private fun setup() {
        isNestedScrollingEnabled = true
        overScrollMode = OVER_SCROLL_NEVER
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) {
                    handOverFling()
                } else if (newState == SCROLL_STATE_DRAGGING) {
                    flingVelocityY = 0
                    flingDistanceY = 0
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (flingVelocityY != 0) {
                    flingDistanceY += dy
                }
            }
        })
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val handled = super.fling(velocityX, velocityY)
        if (handled && velocityY < 0) {
            flingVelocityY = velocityY
            flingDistanceY = 0
        } else {
            flingVelocityY = 0
        }
        return handled
    }

    /**
     * When a fling towards the top of the list stops because the list reached its top, the outer
     * list is flung with the speed the fling still had.
     */
    private fun handOverFling() {
        val velocity = flingVelocityY
        val travelled = flingDistanceY
        flingVelocityY = 0
        flingDistanceY = 0
        if (velocity == 0 || canScrollVertically(-1)) {
            return
        }
        val parentList = findParentRecyclerView() ?: return
        // A fling's distance grows as speed^(r / (r - 1)) (r = OverScroller's deceleration rate),
        // so the speed left after part of the distance is v * (1 - travelled / total)^((r - 1) / r).
        val total = splineDistance(velocity)
        val left = if (total <= 0.0) 0.0 else 1.0 - Math.min(1.0, Math.abs(travelled) / total)
        val remaining = (velocity * Math.pow(left, (DECELERATION_RATE - 1.0) / DECELERATION_RATE)).toInt()
        if (remaining != 0) {
            parentList.fling(0, remaining)
        }
    }

    private fun splineDistance(velocity: Int): Double {
        // Same curve as android.widget.OverScroller (friction 0.015, deceleration rate 2.358).
        val ppi = resources.displayMetrics.density * 160f
        val physicalCoeff = 9.80665 * 39.37 * ppi * 0.84
        val friction = 0.015
        val inflexion = 0.35
        val l = Math.log(inflexion * Math.abs(velocity) / (friction * physicalCoeff))
        return friction * physicalCoeff * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l)
    }

    private fun findParentRecyclerView(): RecyclerView? {
        var p = parent
        while (p != null) {
            if (p is RecyclerView) return p
            p = p.parent
        }
        return null
    }

    companion object {
        private val DECELERATION_RATE = Math.log(0.78) / Math.log(0.9)
    }
}
