/*
 * Collapses or expands a product's text in the view holder, based on its line count and the
 * image's saved open state. It reads tvContent.lineCount, which stays 0 until the TextView is laid
 * out, so this must run after layout.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import android.text.TextUtils
import android.view.View
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean

class SetDataRunnable(
    private val bean: MatchProductBean,
    private val holder: MatchProductGeneralImageViewHolder
) : Runnable {

    override fun run() {
        if (bean.image != null) {
            // Once the text has been expanded, it stays fully shown and the expand box stays
            // hidden.
            if (bean.image.isOpen) {
                holder.llOpenContentBox.visibility = View.GONE
                holder.tvContent.maxLines = Int.MAX_VALUE
            } else {
                // For example, 8 lines are cut to 5 with an ellipsis and the expand box is shown;
                // 5 lines or fewer are shown whole.
                if (holder.tvContent.lineCount > 5) {
                    holder.llOpenContentBox.visibility = View.VISIBLE
                    holder.tvContent.maxLines = 5
                    holder.tvContent.ellipsize = TextUtils.TruncateAt.END
                    holder.llOpenContentBox.click {
                        holder.llOpenContentBox.visibility = View.GONE
                        holder.tvContent.maxLines = Int.MAX_VALUE
                        // Saving isOpen keeps the text expanded when the holder is bound again.
                        bean.image.isOpen = true
                    }
                } else {
                    holder.llOpenContentBox.visibility = View.GONE
                    holder.tvContent.maxLines = Int.MAX_VALUE
                }
            }
        }
    }

}
