/*
 * Shows a guide popup of a fixed 144 by 69 dp whose image notifies a listener when tapped. Because
 * the popup is focusable and outside-touchable, a tap outside it also closes it.
 */
package com.pridetro.dance.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.PopupWindow
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.utils.UserHelper

/**
 * 聊天指引
 */
class ChatGuidePop(context: Context) : PopupWindow() {

    private var mContext: Context = context

    private var mListener: Listener? = null

    private var mIvImg: ImageView

    init {
        mContext = context
        val conentView = LayoutInflater.from(context).inflate(R.layout.pop_chat_guide, null)
        this.contentView = conentView

        this.width = SizeUtils.dp2px(mContext, 144f)
        this.height = SizeUtils.dp2px(mContext, 69f)
        this.isFocusable = true
        this.isOutsideTouchable = true

        mIvImg = conentView.findViewById(R.id.iv_img)

        mIvImg.click {
            // Without a listener the tap does nothing. With a listener, the popup stays open after
            // the callback unless the user is logged in.
            if (mListener != null) {
                mListener!!.onClick()

                if (UserHelper.isLogin()) {
                    dismiss()
                }
            }
        }
    }

    fun setListener(listener: Listener) {
        this.mListener = listener
    }

    interface Listener {
        fun onClick()
    }
}
