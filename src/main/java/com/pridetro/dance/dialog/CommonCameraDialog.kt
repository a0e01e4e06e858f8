/*
 * Abstract base for a camera-style dialog that uses a shared layout. It binds a title, two action
 * labels and a close icon when the view holder arrives. It wires the close icon to dismiss, then
 * calls setUpView so subclasses can fill in text and actions.
 */
package com.pridetro.dance.dialog

import android.widget.ImageView
import android.widget.TextView
import com.aldelin.framework.dialog.BaseCameraDialogFragment
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click

/**
 * com.pridetro.dance.dialog.CommonCameraDialog
 *
 */
abstract class CommonCameraDialog : BaseCameraDialogFragment() {

    protected lateinit var mTvTitle: TextView
    protected lateinit var mTvTop: TextView
    protected lateinit var mTvBottom: TextView
    protected lateinit var mIvClose: ImageView

    override fun intLayoutId(): Int {
        return R.layout.dialog_common_camera
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {

        // With a null holder nothing is bound and setUpView is never reached.
        holder?.apply {
            mTvTitle = getView(R.id.tv_title)
            mTvTop = getView(R.id.tv_take)
            mTvBottom = getView(R.id.tv_pick)
            mIvClose = getView(R.id.iv_close)

            click(mIvClose) { dismiss() }

            // Runs only after all four lateinit fields are assigned; reading them before this
            // point throws UninitializedPropertyAccessException.
            setUpView()
        }
    }

    /**
     * 各种设置操作
     */
    protected abstract fun setUpView()
}
