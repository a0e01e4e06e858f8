/*
 * Converts between dp, px and sp using the context's display metrics, and reads the screen's pixel
 * size from the same metrics.
 */
package com.example.cj.videoeditor.utils

import android.content.Context

/**
 * Screen size and unit conversions.
 */
object DensityUtils {

    /**
     * Multiplies by density and adds 0.5 before truncating, so positive results round to the
     * nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px. Negative input
     * truncates toward zero instead.
     */
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Divides by scaledDensity, which includes the user's font scale, then rounds the same way: 42
     * px at 2.625 gives 16 + 0.5, which is 16 sp.
     */
    @JvmStatic
    fun px2sp(context: Context, pxValue: Float): Int =
        (pxValue / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    /** Screen width in pixels. */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** Screen height in pixels. */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
