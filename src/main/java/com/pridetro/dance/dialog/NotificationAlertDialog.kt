/*
 * Shows a dialog that asks the user to turn on notifications, filling its title, message and two
 * button labels from values stored by chained setters. The setters only store values, and
 * convertView copies them into the views when the layout is bound, so they must be called before
 * the dialog is shown. The cancel button reports the refusal to NotificationHelper, and the finish
 * button opens a system settings screen; both then close the dialog.
 */
package com.pridetro.dance.dialog

import android.os.Build
import android.widget.TextView
import com.aldelin.framework.R
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.AppUtils
import com.pridetro.dance.utils.NotificationHelper

class NotificationAlertDialog : BaseDialogFragment() {

    private var mTitleStr: CharSequence = ""
    private var mContentStr: CharSequence = ""
    /**
     * An empty string here means the button gets a fixed default label in convertView.
     */
    private var mCanCelStr: CharSequence = ""
    private var mFinishStr: CharSequence = ""
    private var mCancelClickListener: OnClickListener? = null
    private var mFinishClickListener: OnClickListener? = null
    /**
     * Assigned only in convertView; reading these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTvTitle: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvCanCel: TextView
    private lateinit var mTvFinish: TextView

    override fun intLayoutId(): Int {
        return com.pridetro.dance.R.layout.dialog_notification_alert
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // A null holder returns before anything is bound, so the dialog shows no text and has no
        // click handlers.
        holder?:  return
        mTvTitle = holder.getView<TextView>(R.id.tv_title)
        mTvContent = holder.getView<TextView>(R.id.tv_content)
        mTvCanCel = holder.getView<TextView>(com.pridetro.dance.R.id.tv_cancel)
        mTvFinish = holder.getView<TextView>(com.pridetro.dance.R.id.tv_finish)
        mTvTitle.text = mTitleStr
        mTvContent.text = mContentStr
        // ifEmpty swaps in the default label when setCanCel was never called or was given an empty
        // string.
        mTvCanCel.text = mCanCelStr.ifEmpty { "取消" }
        mTvFinish.text = mFinishStr.ifEmpty { "去开启" }
        mTvCanCel.setOnClickListener {
            // Declining decrements NotificationHelper's available count and records the last open
            // time; requireActivity throws if the fragment is already detached.
            NotificationHelper.availableOpenNotificationCountDecrease(requireActivity())
            NotificationHelper.setLastOpenNotificationTime(requireActivity())
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
            // once the activity has saved its state.
            dismissAllowingStateLoss()
        }
        mTvFinish.setOnClickListener {
            // The per-app notification settings screen is used from API 26 (O) on; older versions
            // fall back to the general app settings page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppUtils.openAppNotificationSetting(requireActivity())
            } else {
                AppUtils.openAppSetting(requireActivity())
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * Each setter returns this, so calls chain, as in newInstance().setTitle(t).setContent(c).
     */
    fun setTitle(title: CharSequence): NotificationAlertDialog {
        mTitleStr = title
        return this
    }

    fun setContent(content: CharSequence): NotificationAlertDialog {
        mContentStr = content
        return this
    }

    fun setCanCel(cancel: CharSequence, listener: OnClickListener?): NotificationAlertDialog {
        mCanCelStr = cancel
        mCancelClickListener = listener
        return this
    }
    fun setFinish(finish: CharSequence, listener: OnClickListener?): NotificationAlertDialog {
        mFinishStr = finish
        mFinishClickListener = listener
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance(): NotificationAlertDialog {
            return NotificationAlertDialog()
        }
    }


    interface OnClickListener {
        fun onClick(dialog: BaseDialogFragment)
    }
}
