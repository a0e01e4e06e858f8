/*
 * A back control that holds one image view and one text view, both inflated from a single layout.
 * The three setLeft overloads choose which of the two views is shown. They also set the image's
 * size or the text's left padding to suit that choice. The two getters return the same view
 * instances, so callers can change them further, for example to set a click listener.
 */
package com.aldelin.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aldelin.framework.R
import com.aldelin.framework.utils.SizeUtils

class LeftBackView : LinearLayout {


    /**
     * Both views are looked up once in the constructor, and every setLeft overload and getter
     * works on these same instances.
     */
    private var mIvLeftBack: ImageView
    private var mTvLeftBack: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout must be inflated into this view before the findViewById calls, because those
        // calls search only this view's own children.
        inflate(context, R.layout.view_left_back, this)
        mIvLeftBack = this.findViewById(R.id.iv_left)
        mTvLeftBack = this.findViewById(R.id.tv_left)
    }

    /**
     * 设置文字
     */
    fun setLeft(backText: String) {
        mIvLeftBack.visibility = View.GONE
        mTvLeftBack.visibility = View.VISIBLE
        mTvLeftBack.text = backText
        mTvLeftBack.setPadding(SizeUtils.dp2px(context, 12f), 0, 0, 0)
    }

    /**
     * 设置图片
     */
    fun setLeft(backImgShow: Boolean) {
        // With false the method changes nothing, so whatever the image and text were showing
        // before stays as it was.
        if (backImgShow) {
            mTvLeftBack.visibility = View.GONE
            mIvLeftBack.visibility = View.VISIBLE
            // New LinearLayout params replace any size or margins set in the layout file, here 50
            // by 50 dp converted to pixels for this screen.
            val layoutParams = LayoutParams((SizeUtils.dp2px(context, 50f)), (SizeUtils.dp2px(context, 50f)))
            mIvLeftBack.layoutParams = layoutParams
        }
    }

    /**
     * 设置图片和文字，传一个布尔值表示是否使用图片
     */
    fun setLeft(backImgShow: Boolean, backText: String) {
        if (backImgShow) {
            mIvLeftBack.visibility = View.VISIBLE
            // When shown next to text, the image is 25 dp wide, half the image-only width, at the
            // same 50 dp height.
            val layoutParams = LayoutParams((SizeUtils.dp2px(context, 25f)), (SizeUtils.dp2px(context, 50f)))
            mIvLeftBack.layoutParams = layoutParams
        } else {
            mIvLeftBack.visibility = View.GONE
        }
        mTvLeftBack.visibility = View.VISIBLE
        mTvLeftBack.text = backText
        // Text beside an image gets 8 dp of left padding, against 12 dp when the text stands
        // alone.
        mTvLeftBack.setPadding(SizeUtils.dp2px(context, 8f), 0, 0, 0)
    }

    val leftBackImageView: ImageView
        get() = mIvLeftBack

    val leftBackTextView: TextView
        get() = mTvLeftBack
}
