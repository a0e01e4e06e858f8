/*
 * Asks the user to confirm adding someone to, or removing someone from, the blacklist. The caller
 * builds the dialog with newInstance and chains setType and setRightClickListener. When the
 * framework then calls convertView, the dialog looks up its views, fills the title and content by
 * type, and wires the two buttons. The left button dismisses the dialog. The right button only
 * hands the dialog to the listener.
 */
package com.pridetro.dance.im.dialog

import android.view.Gravity
import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R

/**
 * 提示加入/移除黑名单
 */
class BlackListDialog : BaseDialogFragment() {

    interface Listener {
        fun onClick(dialog: BaseDialogFragment)
    }

    companion object {

        const val TYPE_ADD = 0

        const val TYPE_REMOVE = 1

        @JvmStatic
        fun newInstance(): BlackListDialog = BlackListDialog()
    }

    private lateinit var mTvTitle:TextView
    private lateinit var mTvLeft:TextView
    private lateinit var mTvRight:TextView
    private lateinit var mTvContent:TextView

    private var mRightClickListener:Listener? = null

    /**
     * Defaults to 0, which equals TYPE_ADD, so a dialog with no type set shows the add wording.
     */
    private var type = 0

    /**
     * findView must run first, because changeUiByType and setClickListener both use the lateinit
     * views it assigns.
     */
    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        holder?.let {
            findView(holder)
            changeUiByType()
            setClickListener()
        }
    }

    private fun findView(rootView:ViewHolder) {
        mTvTitle = rootView.getView(R.id.tv_title)
        mTvLeft = rootView.getView(R.id.tv_cancel)
        mTvRight = rootView.getView(R.id.tv_finish)
        // This content view id comes from the framework's resources, not the app's.
        mTvContent = rootView.getView(com.aldelin.framework.R.id.tv_content)
    }

    /**
     * Any type other than TYPE_ADD or TYPE_REMOVE matches neither branch and keeps the layout's
     * own text.
     */
    private fun changeUiByType() {
        when(type) {
            TYPE_ADD -> {
                mTvTitle.text = "加入黑名单"
                mTvContent.text = "加入黑名单后将不会收到对方发来的消息，可在“我的-服务-设置-黑名单”中解除，是否拉黑？"
                mTvContent.gravity = Gravity.START
            }
            TYPE_REMOVE -> {
                mTvTitle.text = "移出黑名单"
                mTvContent.text = "确定将对方移出黑名单列表？"
                mTvContent.gravity = Gravity.CENTER
            }
        }
    }

    /**
     * The type is read only inside convertView, so it must be set before the dialog's view is
     * built.
     */
    fun setType(type:Int):BlackListDialog {
        this.type = type
        return this
    }

    private fun setClickListener() {
        mTvLeft.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // This button never dismisses the dialog itself, so the listener gets the dialog to close
        // it when it chooses.
        mTvRight.setOnClickListener {
            mRightClickListener?.onClick(this@BlackListDialog)
        }
    }

    override fun intLayoutId(): Int = R.layout.dialog_black_list

    fun setRightClickListener(listener: Listener) : BlackListDialog {
        mRightClickListener = listener
        return this
    }
}
