/*
 * A dialog fragment showing a title, a content text and one finish button. The setters only store
 * text and the listener in fields, and convertView copies them into the views when the layout is
 * bound. Setter calls made after binding therefore do not change what is shown. The finish button
 * dismisses the dialog unless a listener was given.
 */
package com.pridetro.dance.dialog

import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click

class TopicDetailsMsgDialog : BaseDialogFragment() {

    companion object {

        /**
         * 构造函数
         */
        @JvmStatic
        fun newInstance() = TopicDetailsMsgDialog()

    }

    override fun intLayoutId(): Int = R.layout.dialog_topic_details_msg

    /** 标题视图 */
    private lateinit var mTvTitle: TextView
    /** 标题文本 */
    private var mTitleStr: CharSequence = ""

    /** 内容视图 */
    private lateinit var mTvContent: TextView
    /** 内容文本 */
    private var mContentStr: CharSequence = ""

    /** 完成 */
    private lateinit var mTvFinish: TextView
    /** 完成文本 */
    private var mFinishStr: CharSequence = ""

    /** 完成监听器 */
    private var mFinishClickListener: OnClickListener? = null

    /**
     * 获取视图实例
     */
    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // Without a holder no views are bound, so the lateinit views stay unset.
        if (holder == null) return

        mTvTitle = holder.getView(R.id.tv_title) as TextView
        mTvContent = holder.getView(com.aldelin.framework.R.id.tv_content) as TextView
        mTvFinish = holder.getView(R.id.tv_finish) as TextView

        mTvTitle.text = mTitleStr
        mTvContent.text = mContentStr

        // An empty finish string keeps the button text from the layout.
        if (mFinishStr.isNotEmpty()) mTvFinish.text = mFinishStr

        // A listener replaces the default dismiss and receives this dialog, so it must dismiss it
        // itself if needed.
        if (mFinishClickListener == null) {
            mTvFinish.click { dismiss() }
        } else {
            mTvFinish.click { mFinishClickListener!!.onClick(this) }
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: CharSequence): TopicDetailsMsgDialog {
        // Returns this for chaining, e.g. newInstance().setTitle(a).setContent(b).
        mTitleStr = title
        return this
    }

    /**
     * 设置内容
     */
    fun setContent(content: CharSequence): TopicDetailsMsgDialog {
        mContentStr = content
        return this
    }

    /**
     * 设置完成
     */
    fun setFinish(finish: CharSequence, listener: OnClickListener?): TopicDetailsMsgDialog {
        mFinishStr = finish
        // Passing null restores the default dismiss-on-click behaviour.
        mFinishClickListener = listener
        return this
    }

    /**
     * 提示消息回调
     */
    interface OnClickListener {
        fun onClick(dialog: BaseDialogFragment)
    }

}
