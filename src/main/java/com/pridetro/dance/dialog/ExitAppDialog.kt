/*
 * Builds the exit-confirmation dialog: a title, content text and two buttons. Callers chain the
 * setters after newInstance, and then the framework calls convertView. convertView binds the
 * layout views, fills in the texts and attaches the click and back-key handlers. Both buttons
 * report through the nested OnClickListener, which receives the dialog so the caller can dismiss
 * it.
 */
package com.pridetro.dance.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.InitDomain

class ExitAppDialog : BaseDialogFragment() {
    private lateinit var mTvTitle: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvCanCel: TextView
    private lateinit var mTvFinish: TextView

    /**
     * This is only a fallback: even after setTitle it is shown only when init data exists and has
     * a null exitMsg.
     */
    private var mTitleStr: CharSequence = "更多艺友逛逛新作品等你欣赏，再看看吧"
    private var mContentStr: CharSequence = ""
    /**
     * Empty labels leave the layout's own button text in place, since convertView applies them
     * only when they are non-empty.
     */
    private var mCanCelStr: CharSequence = ""
    private var mFinishStr: CharSequence = ""

    /**
     * A null listener makes its button just dismiss. A set listener replaces that, so it must
     * close the dialog itself if needed.
     */
    private var mCancelClickListener: OnClickListener? = null
    private var mFinishClickListener: OnClickListener? = null

    companion object {
        @JvmStatic
        fun newInstance(): ExitAppDialog {
            return ExitAppDialog()
        }
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialogFragment) {
        mTvTitle = holder.getView(R.id.tv_title)
        mTvContent = holder.getView(R.id.tv_content)
        mTvCanCel = holder.getView(R.id.tv_cancel)
        mTvFinish = holder.getView(R.id.tv_finish)
        // Without init data the title stays empty; otherwise the configured message or the default title
        val init: InitDomain? = Config.getInit()
        val exitMsg = if (init != null) init.exitMsg ?: mTitleStr.toString() else ""
        mTvTitle.text = exitMsg
        mTvContent.text = mContentStr
        if (mCanCelStr.isNotEmpty()) {
            mTvCanCel.text = mCanCelStr
        }
        if (mFinishStr.isNotEmpty()) {
            mTvFinish.text = mFinishStr
        }
        if (mCancelClickListener == null) {
            mTvCanCel.click { dismiss() }
        } else {
            mTvCanCel.click { mCancelClickListener!!.onClick(this) }
        }
        if (mFinishClickListener == null) {
            mTvFinish.click { dismiss() }
        } else {
            mTvFinish.click { mFinishClickListener!!.onClick(this) }
        }

        // The back key-down is always consumed, so back never closes this dialog on its own. It
        // only forwards to the cancel listener, and does nothing when none is set.
        this.dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener{
            override fun onKey(
                dialog: DialogInterface?,
                keyCode: Int,
                event: KeyEvent?
            ): Boolean {
                if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    mCancelClickListener?.onClick(this@ExitAppDialog)
                    return true
                }
                return false
            }

        })
    }

    /**
     * Each setter only stores a value that convertView reads while building the view, so it must
     * be called before the dialog is shown. Each returns this for chaining.
     */
    fun setTitle(title: CharSequence): ExitAppDialog {
        mTitleStr = title
        return this
    }

    fun setContent(content: CharSequence): ExitAppDialog {
        mContentStr = content
        return this
    }

    fun setCanCel(cancel: CharSequence, listener: OnClickListener?): ExitAppDialog {
        mCanCelStr = cancel
        mCancelClickListener = listener

        return this
    }

    fun setFinish(finish: CharSequence, listener: OnClickListener?): ExitAppDialog {
        mFinishStr = finish
        mFinishClickListener = listener
        return this
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_exit_app
    }

    interface OnClickListener {
        fun onClick(dialog: BaseDialogFragment)
    }
}
