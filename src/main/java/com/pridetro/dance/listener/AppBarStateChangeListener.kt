package com.pridetro.dance.listener

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * AppBarLayout offset listener that reports whether the bar is fully expanded, fully collapsed or
 * in between; onStateChanged fires only when that state changes, onOffsetChanged on every move.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private var mCurrentState = State.IDLE

    final override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val newState = when {
            verticalOffset == 0 -> State.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (newState != mCurrentState) {
            mCurrentState = newState
            onStateChanged(appBarLayout, newState)
        }
        onOffsetChanged(appBarLayout)
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

    abstract fun onOffsetChanged(appBarLayout: AppBarLayout)
}
