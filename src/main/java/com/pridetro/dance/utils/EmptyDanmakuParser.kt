/*
 * A parser that yields an empty danmaku set, used when the raw data stream is null.
 */
package com.pridetro.dance.utils

import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class EmptyDanmakuParser : BaseDanmakuParser() {
    override fun parse(): Danmakus? {
        return Danmakus()
    }
}
