package com.pridetro.dance.ui.widget.home

/**
 * Told when a pager page becomes the visible page or stops being it, so the page can load lazily.
 */
interface OnUserVisibleChange {
    fun onUserVisibleChange(isVisibleToUser: Boolean)
}
