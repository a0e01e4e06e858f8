/*
 * Collapses long product descriptions in a video row to five ellipsized lines behind an expand
 * box, reading the laid-out line count when run. Tapping the box shows all lines and sets the
 * video's isOpen flag, so later runs on the same bean skip the clamp.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.text.TextUtils
import android.view.View
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean

class ContentLinesRunnable(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralVideoViewHolder
) : Runnable {
    override fun run() {
        val line = holder.tvContent.lineCount
        bean.video?.apply {
            if (isOpen) {
                holder.llOpenContentBox.visibility = View.GONE
                holder.tvContent.maxLines = Int.MAX_VALUE
            } else {
                // A seven-line text is clamped to five with the box shown, while a five-line text
                // is shown whole without it.
                if (line > 5) {
                    holder.llOpenContentBox.visibility = View.VISIBLE
                    holder.tvContent.maxLines = 5
                    holder.tvContent.ellipsize = TextUtils.TruncateAt.END
                    holder.llOpenContentBox.click {
                        holder.llOpenContentBox.visibility = View.GONE
                        holder.tvContent.maxLines = Int.MAX_VALUE
                        bean.video.isOpen = true
                    }
                } else {
                    holder.llOpenContentBox.visibility = View.GONE
                    holder.tvContent.maxLines = Int.MAX_VALUE
                }
            }
        }
    }
}
