package com.pridetro.dance.ui.widget.home

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Card carousel effect: the centred page is full size, and pages shrink linearly to MIN_SCALE as
 * they move one page away (pages further out stay at MIN_SCALE).
 */
class ScaleTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val scale = if (position < -1f || position > 1f) {
            MIN_SCALE
        } else {
            MIN_SCALE + (1f - MIN_SCALE) * (1f - Math.abs(position))
        }
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.85f
    }
}
