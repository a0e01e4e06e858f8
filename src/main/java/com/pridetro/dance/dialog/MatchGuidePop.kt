/*
 * Shows a fixed-size popup that holds a remote guide image; tapping the image calls the registered
 * listener and then closes the popup. The size is converted from dp, so it looks the same on
 * screens of any density. Because the popup is focusable and touchable outside, a touch outside it
 * or the back key closes it.
 */
package com.pridetro.dance.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.bumptech.glide.Glide
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click

class MatchGuidePop(context: Context) : PopupWindow() {

    private var mIvImg: ImageView
    private var mContext: Context = context
    private var mListener: Listener? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_match_guide, null)
        setContentView(contentView)

        width = SizeUtils.dp2px(mContext, 204f)
        height = SizeUtils.dp2px(mContext, 159.75f)
        isFocusable = true
        isOutsideTouchable = true

        mIvImg = contentView.findViewById(R.id.iv_img)
        Glide.with(mContext)
            .load("https://cdn.example/prod/miniProgram/activeHint.png")
            .into(mIvImg)

        mIvImg.click {
            mListener?.run {
                onClick()
                dismiss()
            }
        }
    }

    /**
     * Set this before the image is tapped; without a listener, a tap does nothing.
     */
    fun setListener(listener: Listener) {
        mListener = listener
    }


    interface Listener {
        fun onClick()

    }


}
