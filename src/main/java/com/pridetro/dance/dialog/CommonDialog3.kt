/*
 * Builds a two-button confirmation dialog from layout dialog_common3. The setters only store the
 * title, content, button labels and listeners in fields, and convertView later copies them onto
 * the views and wires the clicks. Setters must therefore be called before convertView runs: later
 * calls change the fields but not the views already shown. A button with no listener dismisses the
 * dialog, while a button with a listener hands the dialog to it and leaves closing it to that
 * listener.
 */
package com.pridetro.dance.dialog

import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click

class CommonDialog3 : BaseDialogFragment() {

    private lateinit var mTvTitle: TextView
    private lateinit var mTvContent: TextView
    private lateinit var mTvCanCel: TextView
    private lateinit var mTvFinish: TextView
    private var mCancelClickListener:OnClickListener? = null
    private var mFinishClickListener:OnClickListener? = null
    private var mTitleStr:CharSequence = ""
    private var mContentStr:CharSequence = ""
    private var mCanCelStr:CharSequence = ""
    private var mFinishStr:CharSequence = ""

    companion object {
        @JvmStatic
        fun newInstance() = CommonDialog3()
    }

    /**
     * A null holder returns before any view is looked up, so the lateinit views stay unset.
     */
    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        if (null == holder){
            return
        }
        mTvTitle = holder.getView(R.id.tv_title)
        // The content view id comes from the framework's resources, not the app's own R.
        mTvContent = holder.getView(com.aldelin.framework.R.id.tv_content)
        mTvCanCel = holder.getView(R.id.tv_cancel)
        mTvFinish = holder.getView(R.id.tv_finish)

        mTvTitle.text = mTitleStr
        mTvContent.text = mContentStr

        // An empty label keeps whatever text the layout already gives the button.
        if (mCanCelStr.isNotEmpty()){
            mTvCanCel.text = mCanCelStr
        }

        if (mFinishStr.isNotEmpty()){
            mTvFinish.text = mFinishStr
        }
        if (null == mCancelClickListener){
            mTvCanCel.click {
                dismiss()
            }
        }else{
            mTvCanCel.click {
                mCancelClickListener!!.onClick(this)
            }
        }

        if (null == mFinishClickListener){
            mTvFinish.click {
                dismiss()
            }
        }else{
            mTvFinish.click {
                mFinishClickListener!!.onClick(this)
            }
        }

    }

    fun setTitle(title:CharSequence):CommonDialog3{
        mTitleStr = title
        return this
    }

    fun setContent(content:CharSequence):CommonDialog3{
        mContentStr = content
        return this
    }

    /**
     * Passing null as the listener brings back the default dismiss-on-click behaviour for the
     * cancel button.
     */
    fun setCanCel(cancel:CharSequence,listener:OnClickListener?):CommonDialog3{
        mCanCelStr = cancel
        mCancelClickListener = listener
        return this
    }

    fun setFinish(finish:CharSequence,listener:OnClickListener?):CommonDialog3{
        mFinishStr = finish
        mFinishClickListener = listener
        return this
    }


    override fun intLayoutId(): Int = R.layout.dialog_common3

    interface OnClickListener{
        fun onClick(dialog: BaseDialogFragment)
    }

}
