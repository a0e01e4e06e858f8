package com.pridetro.dance.views.danmu

import android.graphics.Color
import android.util.Xml

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

import org.xmlpull.v1.XmlPullParser

import java.io.InputStream

/**
 * Reads a bilibili-style danmaku XML stream:
 * `<i><d p="time,type,size,color,timestamp,pool,userHash,id">text</d>...</i>`, where time is in
 * seconds, type 1-3 scroll right-to-left, 4 is fixed at the bottom, 5 fixed at the top, 7 special,
 * size is the font size and color a decimal RGB value. Lines that cannot be read are skipped.
 */
class BiliDanmukuParser : BaseDanmakuParser() {

    override fun parse(): IDanmakus {
        val result = Danmakus()
        val stream = mDataSource?.data() as? InputStream ?: return result
        val config = mContext ?: DanmakuContext.create()
        val density = mDisp?.density ?: 1f
        try {
            val parser = Xml.newPullParser()
            parser.setInput(stream, "UTF-8")
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.name == "d") {
                    val attrs = parser.getAttributeValue(null, "p")
                    val text = parser.nextText()
                    val item = createItem(attrs, text, config, density)
                    if (item != null) {
                        result.addItem(item)
                    }
                }
                event = parser.next()
            }
        } catch (e: Exception) {
            // A broken document keeps the items read before the error.
        }
        return result
    }

    private fun createItem(attrs: String?, text: String?, config: DanmakuContext, density: Float): BaseDanmaku? {
        if (attrs.isNullOrEmpty() || text == null) return null
        val values = attrs.split(",")
        if (values.size < 4) return null
        val seconds = values[0].toFloatOrNull() ?: return null
        val type = when (values[1].trim().toIntOrNull()) {
            1, 2, 3 -> BaseDanmaku.TYPE_SCROLL_RL
            6 -> BaseDanmaku.TYPE_SCROLL_LR
            4 -> BaseDanmaku.TYPE_FIX_BOTTOM
            5 -> BaseDanmaku.TYPE_FIX_TOP
            7 -> BaseDanmaku.TYPE_SPECIAL
            else -> return null
        }
        val size = values[2].toFloatOrNull() ?: 25f
        val rgb = values[3].trim().toLongOrNull() ?: 0xFFFFFFL
        val item = config.mDanmakuFactory.createDanmaku(type, config) ?: return null
        item.time = (seconds * 1000).toLong()
        item.textSize = size * (density - 0.6f)
        item.textColor = (rgb or 0xFF000000L).toInt()
        // Dark text gets a light outline and light text a dark one, so both read on video.
        item.textShadowColor = if (item.textColor <= Color.BLACK) Color.WHITE else Color.BLACK
        if (values.size > 6) {
            item.userHash = values[6]
        }
        item.text = text.replace("/n", "\n")
        return item
    }
}
