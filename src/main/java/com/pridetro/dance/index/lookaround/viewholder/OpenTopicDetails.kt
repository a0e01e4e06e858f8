/*
 * A click handler that opens TopicDetailsActivity for the moment's topic; it does nothing when
 * dynamicType is 2.
 */
package com.pridetro.dance.index.lookaround.viewholder

import android.content.Intent
import com.pridetro.dance.index.activity.TopicDetailsActivity
import com.pridetro.dance.index.bean.resp.MomentBean

class OpenTopicDetails(private val bean: MomentBean, private val holder: MomentVideoViewHolder) : () -> Unit {
    override fun invoke() {
        if (bean.dynamicType == 2) {
            // 不跳转话题详情
        } else {
            val intent = Intent(holder.mContext, TopicDetailsActivity::class.java)
            // The topic id comes from the moment itself when dynamicType is 0; any other value
            // except 2 reads it from the nested video, so dynamicType 1 uses bean.video.topicId.
            if (bean.dynamicType == 0) {
                intent.putExtra("topicId", bean.topicId)
            } else {
                intent.putExtra("topicId", bean.video.topicId)
            }
            holder.mContext.startActivity(intent)
        }
    }
}
