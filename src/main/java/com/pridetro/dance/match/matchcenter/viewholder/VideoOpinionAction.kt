/*
 * Shows the opinion text of a product's video through the holder's dialog.
 */
package com.pridetro.dance.match.matchcenter.viewholder

import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean

internal class VideoOpinionAction : () -> Unit {
    private val bean: MatchProductBean
    private val holder: MatchProductGeneralImageViewHolder

    override fun invoke() {
        // Nothing happens when the product has no video; a null opinion is passed on as an empty
        // string.
        if (bean.video != null) {
            holder.showOpinionDialog(bean.video.opinion ?: "")
        }
    }

    constructor(bean: MatchProductBean, holder: MatchProductGeneralImageViewHolder) {
        this.bean = bean
        this.holder = holder
    }
}
