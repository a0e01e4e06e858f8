/*
 * Dialog fragment that shows a message with three actions: one handed to a caller-supplied
 * Listener, one that starts a phone call, and one that closes the dialog. Callers chain setMsg and
 * setListener before the dialog is shown. convertView then binds the views and copies mMsg into
 * the text once.
 */
package com.pridetro.dance.login.dialog

import android.widget.TextView

import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import com.pridetro.dance.utils.CommonUtils

class DoubleUserDeleteDialog : BaseDialogFragment() {
    /**
     * The lateinit views are set only in convertView; reading them earlier throws.
     */
    private lateinit var mTvMsg: TextView
    private lateinit var mTvNewTel: TextView
    private lateinit var mTvOpenOnlineService: TextView
    private lateinit var mTvClose: TextView
    private var mMsg: String = ""
    /**
     * If no listener is set, the new-number button does nothing.
     */
    private var mListener: Listener? = null

    companion object {
        @JvmStatic
        fun newInstance() = DoubleUserDeleteDialog()
    }

    override fun intLayoutId() = R.layout.dialog_double_user_delete

    override fun convertView(holder: ViewHolder, dialog: BaseDialogFragment) {
        mTvMsg = holder.getView(R.id.tvMsg)
        mTvNewTel = holder.getView(R.id.tvNewTel)
        mTvOpenOnlineService = holder.getView(R.id.tvOpenOnlineService)
        mTvClose = holder.getView(R.id.tvClose)

        // Copied only once, so calling setMsg after the view is built does not update the text.
        mTvMsg.text = mMsg
        setClickListener()
    }

    private fun setClickListener() {
        mTvNewTel.setOnClickListener {
            // The dialog passes itself so the listener can dismiss it; this click does not close
            // the dialog on its own.
            mListener?.useNewTel(this)
        }

        mTvOpenOnlineService.setOnClickListener {
            CommonUtils.openCall(requireActivity(), "400-000-0000")
        }

        mTvClose.setOnClickListener {
            // Works even after the host has saved its state, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }

    fun setMsg(msg: String?): DoubleUserDeleteDialog {
        mMsg = msg ?: ""
        return this
    }

    fun setListener(listener: Listener): DoubleUserDeleteDialog {
        this.mListener = listener
        return this
    }

    interface Listener {
        fun useNewTel(dialog: BaseDialogFragment)
    }

}
