/*
 * Builds a two-button dialog from layout dialog_common4, with left and right buttons and a
 * settable gravity for the content text, which defaults to centred. The setters only store fields,
 * and convertView copies them onto the views, so they take effect only if called before it runs. A
 * button without a listener closes the dialog through dismissAllowingStateLoss, which also works
 * after the host has saved its state. A button with a listener passes the dialog to it and does
 * not close it.
 */
package com.pridetro.dance.dialog

import android.view.Gravity
import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click

class CommonDialog4 : BaseDialogFragment() {

    private lateinit var mTvTitle: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView
    private var mCancelClickListener:OnClickListener? = null
    private var mFinishClickListener:OnClickListener? = null
    private var mTitleStr:CharSequence = ""
    private var mContentStr:CharSequence = ""
    private var mLeftStr:CharSequence = ""
    private var mRightStr:CharSequence = ""
    private var mContentTextViewGravity:Int = Gravity.CENTER

    companion object {
        @JvmStatic
        fun newInstance() = CommonDialog4()
    }

    /**
     * Returning on a null holder leaves every lateinit view unset, so getContentTextView would
     * then throw.
     */
    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        if (null == holder){
            return
        }
        mTvTitle = holder.getView(R.id.tv_title)
        mTvContent = holder.getView(com.aldelin.framework.R.id.tv_content)
        mTvLeft = holder.getView(R.id.tv_left)
        mTvRight = holder.getView(R.id.tv_right)

        mTvTitle.text = mTitleStr
        // Gravity is read from the stored field, so setContentTextViewGravity(Gravity.START)
        // aligns the content to the start only when it is called before binding.
        mTvContent.gravity = mContentTextViewGravity
        mTvContent.text = mContentStr

        // An empty label keeps the layout's own button text.
        if (mLeftStr.isNotEmpty()){
            mTvLeft.text = mLeftStr
        }

        if (mRightStr.isNotEmpty()){
            mTvRight.text = mRightStr
        }
        if (null == mCancelClickListener){
            mTvLeft.click {
                dismissAllowingStateLoss()
            }
        }else{
            mTvLeft.click {
                mCancelClickListener!!.onClick(this)
            }
        }

        if (null == mFinishClickListener){
            mTvRight.click {
                dismissAllowingStateLoss()
            }
        }else{
            mTvRight.click {
                mFinishClickListener!!.onClick(this)
            }
        }

    }

    fun setTitle(title:CharSequence):CommonDialog4{
        mTitleStr = title
        return this
    }

    fun setContent(content:CharSequence):CommonDialog4{
        mContentStr = content
        return this
    }

    /**
     * The left button fires the listener stored as the cancel listener. Passing null brings back
     * dismiss-on-click.
     */
    fun setLeft(cancel:CharSequence, listener:OnClickListener?):CommonDialog4{
        mLeftStr = cancel
        mCancelClickListener = listener
        return this
    }

    fun setRight(finish:CharSequence, listener:OnClickListener?):CommonDialog4{
        mRightStr = finish
        mFinishClickListener = listener
        return this
    }


    /**
     * Valid only after convertView has assigned the view. Earlier access throws
     * UninitializedPropertyAccessException from the lateinit field.
     */
    fun getContentTextView():TextView{
        return mTvContent
    }

    fun setContentTextViewGravity(gravity: Int):CommonDialog4{
        mContentTextViewGravity = gravity
        return this
    }



    override fun intLayoutId(): Int = R.layout.dialog_common4

    interface OnClickListener{
        fun onClick(dialog: BaseDialogFragment)
    }

}
