package com.pridetro.dance.index.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.pridetro.dance.dialog.TopicDetailsMsgDialog
import com.pridetro.dance.index.bean.resp.TopicDetailsResp

/**
 * 话题简介被截断时末尾“全部”的点击：弹框显示完整的话题简介
 */
class TopicDetailsSpan(private val resp: TopicDetailsResp, private val activity: TopicDetailsActivity) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        TopicDetailsMsgDialog.newInstance()
            .setTitle(resp.data.topicTitle ?: "")
            .setContent(resp.data.topicDetail ?: "")
            .show(activity.supportFragmentManager)
    }

    /**
     * The host already colours the word with a ForegroundColorSpan, so no underline or link colour
     * is drawn here.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
