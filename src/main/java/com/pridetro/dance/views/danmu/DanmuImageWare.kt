package com.pridetro.dance.views.danmu

import android.graphics.Bitmap

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * The sender's avatar for one danmaku: where to load it from, and the bitmap once loaded
 * (LatestViewStuffer loads it and redraws the item). A loaded bitmap is scaled to the requested
 * width x height so every avatar draws at the same size.
 */
class DanmuImageWare(
    val imageUri: String?,
    @Suppress("UNUSED_PARAMETER") danmaku: BaseDanmaku,
    private val width: Int,
    private val height: Int,
    @Suppress("UNUSED_PARAMETER") danmakuView: DanmakuView?
) {
    var bitmap: Bitmap? = null
        set(value) {
            field = if (value != null && width > 0 && height > 0 &&
                (value.width != width || value.height != height)
            ) {
                Bitmap.createScaledBitmap(value, width, height, true)
            } else {
                value
            }
        }
}
