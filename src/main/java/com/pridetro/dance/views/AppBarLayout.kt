/*
 * Gives an AppBarLayout a new Behavior whose drag callback always allows dragging, replacing its
 * layout params with full-width, wrap-content CoordinatorLayout params.
 */
package com.pridetro.dance.views

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

/**
 * 让AppBarLayout可以拖动
 */
fun AppBarLayout.canDrag() {
    val lp = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT)
    val behavior = AppBarLayout.Behavior()
    lp.behavior = behavior
    // Any earlier layout params, margins included, are discarded here.
    layoutParams = lp
    behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return true
        }
    })
}
