/*
 * Shows the opinion text of a product's image through the holder's dialog.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean

/**
 * 意见
 */
internal class ImageOpinionAction : () -> Unit {
    private val bean: MatchProductBean
    private val holder: MatchProductGeneralImageViewHolder

    override fun invoke() {
        // Nothing is shown when the product has no image; a null opinion is passed on as an empty
        // string.
        if (bean.image != null) {
            holder.showOpinionDialog(bean.image.opinion ?: "")
        }
    }

    constructor(bean: MatchProductBean, holder: MatchProductGeneralImageViewHolder) {
        this.bean = bean
        this.holder = holder
    }
}
