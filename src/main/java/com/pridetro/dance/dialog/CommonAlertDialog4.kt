/*
 * Shows a two-button alert whose title, content and button texts are set with chained setters
 * after construction. The views are bound in init, so each setter writes straight to its view. The
 * exception is content gravity, which only setContent applies. Button taps go to the optional
 * listeners stored by setLeft and setRight.
 */
package com.pridetro.dance.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click

/**
 * 类描述: 提示窗
 */
class CommonAlertDialog4(context: Context, resId: Int) : Dialog(context, resId) {
    private var mTvTitle: TextView
    private var mTvContent: TextView
    private var mTvLeft: TextView
    private var mTvRight: TextView

    private var mTitleStr: CharSequence = ""
    private var mContentStr: CharSequence = ""
    private var mCancelClickListener: OnClickListener? = null
    private var mFinishClickListener: OnClickListener? = null
    private var mLeftStr: CharSequence = ""
    private var mRightStr: CharSequence = ""
    private var mContentTextViewGravity = Gravity.CENTER


    companion object {}

    init {
        // Only a light dim is drawn behind the dialog.
        window!!.attributes.dimAmount = 0.1f
        val view = View.inflate(context, R.layout.dialog_common4, null)
        setContentView(view)
        mTvTitle = view.findViewById(R.id.tv_title)
        mTvContent = view.findViewById(R.id.tv_content)
        mTvLeft = view.findViewById(R.id.tv_left)
        mTvRight = view.findViewById(R.id.tv_right)
        if (mLeftStr.isNotEmpty()) {
            mTvLeft.text = mLeftStr
        }
        if (mRightStr.isNotEmpty()) {
            mTvRight.text = mRightStr
        }

        // With no listener the button just closes the dialog; a listener takes its place and must
        // dismiss the dialog itself. The listener is read at the tap, so setLeft and setRight
        // apply to these buttons.
        mTvLeft.click {
            mCancelClickListener?.onClick(this) ?: dismiss()
        }
        mTvRight.click {
            mFinishClickListener?.onClick(this) ?: dismiss()
        }
    }

    fun setTitleText(title: CharSequence): CommonAlertDialog4 {
        mTitleStr = title
        mTvTitle.text = mTitleStr
        return this
    }

    fun setContent(content: CharSequence): CommonAlertDialog4 {
        mContentStr = content
        mTvContent.apply {
            // Gravity is applied here, so setContentTextViewGravity must be called before
            // setContent; calling it afterwards changes nothing until setContent runs again.
            gravity = mContentTextViewGravity
            text = mContentStr
        }
        return this
    }

    fun setLeft(cancel: CharSequence, cancelClickListener: OnClickListener?): CommonAlertDialog4 {
        // Stores the text and listener; the text is applied to the view, and the button reads the
        // listener when tapped.
        mLeftStr = cancel
        mCancelClickListener = cancelClickListener
        // Empty text keeps the layout's current label, but the listener is still replaced.
        if (mLeftStr.isNotEmpty()) {
            mTvLeft.text = mLeftStr
        }
        return this
    }

    fun setRight(
        finish: CharSequence,
        finishClickListener: OnClickListener?
    ): CommonAlertDialog4 {
        mRightStr = finish
        mFinishClickListener = finishClickListener
        // The same rule as in setLeft applies: empty text leaves the label as it is.
        if (mRightStr.isNotEmpty()) {
            mTvRight.text = mRightStr
        }
        return this
    }

    /**
     * Gives callers the content view for styling beyond what the setters cover.
     */
    fun getContentTextView() = mTvContent

    fun setContentTextViewGravity(gravity: Int): CommonAlertDialog4 {
        mContentTextViewGravity = gravity
        return this
    }

    /**
     * This is a fun interface, so callers can pass a lambda; the handler receives this dialog so
     * it can dismiss or query it.
     */
    fun interface OnClickListener {
        fun onClick(dialog: Dialog)
    }
}
