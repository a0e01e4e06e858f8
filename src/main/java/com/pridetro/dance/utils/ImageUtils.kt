package com.pridetro.dance.utils

import android.content.Context
import android.util.SizeF
import com.aldelin.framework.utils.SizeUtils

/**
 * Sizing of a single image shown alone in a feed or chat row.
 */
object ImageUtils {

    private const val MAX_SIDE_DP = 220f
    private const val MIN_SIDE_DP = 90f

    /**
     * View size for one image of width x height: the longer side becomes 220dp and the other keeps
     * the aspect ratio, but is not less than 90dp. Unknown sizes give a 220dp square.
     */
    @JvmStatic
    fun calcOneImage(context: Context, width: Float, height: Float): SizeF {
        val max = SizeUtils.dp2px(context, MAX_SIDE_DP).toFloat()
        val min = SizeUtils.dp2px(context, MIN_SIDE_DP).toFloat()
        if (width <= 0f || height <= 0f) {
            return SizeF(max, max)
        }
        return if (width >= height) {
            SizeF(max, (max * height / width).coerceAtLeast(min))
        } else {
            SizeF((max * width / height).coerceAtLeast(min), max)
        }
    }

    @JvmStatic
    fun calcOneImage(context: Context, width: Double, height: Double): SizeF =
        calcOneImage(context, width.toFloat(), height.toFloat())

    fun calcOneImage(context: Context, width: Int, height: Int): SizeF =
        calcOneImage(context, width.toFloat(), height.toFloat())
}
