/*
 * Two-button dialog with the same flow as CommonDialog, but on its own layout and with String
 * fields. Chainable setters record the title, message, labels and handlers, and convertView
 * applies them once the holder is available. Because the values are read only in convertView, the
 * setters have to run before the views are bound. Empty labels keep the layout text, and absent
 * handlers make a button dismiss.
 */
package com.pridetro.dance.dialog

import android.text.TextUtils
import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click

/**
 * com.pridetro.dance.dialog.CommonDialog2
 *
 */
class CommonDialog2 : BaseDialogFragment() {
    private lateinit var mTvTitle: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvCanCel: TextView
    private lateinit var mTvFinish: TextView

    private var mTitleStr: String = ""
    private var mContentStr: String = ""
    private var mCanCelStr: String = ""
    private var mFinishStr: String = ""
    private var mCancelClickListener: OnClickListener? = null
    private var mFinishClickListener: OnClickListener? = null

    override fun intLayoutId(): Int {
        return R.layout.dialog_common2
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        if (holder == null) {
            return
        }
        mTvTitle = holder.getView(R.id.tv_title)
        mTvContent = holder.getView(R.id.tv_content)
        mTvCanCel = holder.getView(R.id.tv_cancel)
        mTvFinish = holder.getView(R.id.tv_finish)

        mTvTitle.text = mTitleStr
        mTvContent.text = mContentStr
        // A label such as "OK" replaces the layout text, while "" leaves the text the layout
        // defines.
        if (mCanCelStr.isNotEmpty()) {
            mTvCanCel.text = mCanCelStr
        }
        if (mFinishStr.isNotEmpty()) {
            mTvFinish.text = mFinishStr
        }

        // A non-null listener replaces the default dismiss, so it has to close the dialog itself
        // when needed.
        if (mCancelClickListener == null) {
            click(mTvCanCel) { dismiss() }
        } else {
            click(mTvCanCel) { mCancelClickListener!!.onClick(this) }
        }

        if (mFinishClickListener == null) {
            click(mTvFinish) { dismiss() }
        } else {
            click(mTvFinish) { mFinishClickListener!!.onClick(this) }
        }
    }

    fun setTitle(title: String): CommonDialog2 {
        mTitleStr = title
        return this
    }

    fun setContent(content: String?): CommonDialog2 {
        // Null and empty both collapse to "", so setContent(null) shows a blank message; the !!
        // runs only after TextUtils.isEmpty has ruled out null.
        mContentStr = if (TextUtils.isEmpty(content)) "" else content!!
        return this
    }

    fun setCanCel(cancel: String, listener: OnClickListener?): CommonDialog2 {
        mCanCelStr = cancel
        mCancelClickListener = listener
        return this
    }

    fun setFinish(finish: String, listener: OnClickListener?): CommonDialog2 {
        mFinishStr = finish
        mFinishClickListener = listener
        return this
    }



    interface OnClickListener {
        fun onClick(dialog: BaseDialogFragment)
    }

    companion object {

        /**
         * JvmStatic lets Java callers write CommonDialog2.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): CommonDialog2 {
            return CommonDialog2()
        }
    }
}
