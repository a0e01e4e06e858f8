/*
 * Builds a two-button confirmation dialog from title, message, button labels and button handlers
 * collected by chainable setters. The setters only store values in fields; convertView later
 * copies them into the views, so changes made after binding never reach the screen. An empty label
 * keeps the layout's default text, and a missing handler makes that button simply dismiss.
 */
package com.pridetro.dance.dialog

import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click

/**
 * com.pridetro.dance.dialog.CommonDialog
 */
class CommonDialog : BaseDialogFragment() {
    private lateinit var mTvTitle: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvCanCel: TextView
    private lateinit var mTvFinish: TextView

    /**
     * Everything starts empty; for the two button labels, empty means keep the text defined in the
     * layout.
     */
    private var mTitleStr: CharSequence = ""
    private var mContentStr: CharSequence = ""
    private var mCanCelStr: CharSequence = ""
    private var mFinishStr: CharSequence = ""
    private var mCancelClickListener: OnClickListener? = null
    private var mFinishClickListener: OnClickListener? = null

    override fun intLayoutId(): Int {
        return R.layout.dialog_common
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // Without a holder nothing is bound and the lateinit views stay unassigned.
        if (holder == null) {
            return
        }
        mTvTitle = holder.getView(R.id.tv_title)
        mTvContent = holder.getView(R.id.tv_content)
        mTvCanCel = holder.getView(R.id.tv_cancel)
        mTvFinish = holder.getView(R.id.tv_finish)

        mTvTitle.text = mTitleStr
        mTvContent.text = mContentStr
        if (mCanCelStr.isNotEmpty()) {
            mTvCanCel.text = mCanCelStr
        }
        if (mFinishStr.isNotEmpty()) {
            mTvFinish.text = mFinishStr
        }

        // With no listener the button dismisses; with one, only the listener runs, so it must call
        // dismiss itself if the dialog should close.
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

    fun setTitle(title: CharSequence): CommonDialog {
        mTitleStr = title
        return this
    }

    fun setContent(content: CharSequence): CommonDialog {
        mContentStr = content
        return this
    }

    /**
     * A null listener makes cancel fall back to dismiss, e.g. setCanCel("", null) keeps the layout
     * label and just closes the dialog.
     */
    fun setCanCel(cancel: CharSequence, listener: OnClickListener?): CommonDialog {
        mCanCelStr = cancel
        mCancelClickListener = listener
        return this
    }

    fun setFinish(finish: CharSequence, listener: OnClickListener?): CommonDialog {
        mFinishStr = finish
        mFinishClickListener = listener
        return this
    }

    interface OnClickListener {
        fun onClick(dialog: BaseDialogFragment)
    }

    companion object {

        @JvmStatic
        fun newInstance(): CommonDialog {
            return CommonDialog()
        }
    }
}
