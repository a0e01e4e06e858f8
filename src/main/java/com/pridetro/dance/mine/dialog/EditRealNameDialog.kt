/*
 * Dialog fragment for editing a real name. The caller sets a starting name and a right-button
 * listener through the chained setters, then convertView binds the views, click handlers and the
 * text watcher before filling the field. The right button trims the text and passes it to the
 * listener only if it has at least two characters and passes CheckUtils.checkChinese; otherwise it
 * shows a toast and the dialog stays open. The watcher shows or hides the clear icon and cuts
 * input longer than six characters back to six.
 */
package com.pridetro.dance.mine.dialog

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.utils.CheckUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible

class EditRealNameDialog : BaseDialogFragment() {

    private lateinit var mEtRealName: EditText
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView
    private lateinit var mIvClearInput: ImageView
    private var mCancelClickListener: OnClickListener? = null
    private var mRightClickListener: OnClickListener? = null
    /**
     * Starting text for the field. It is read only in initData, so setRealName has to be called
     * before convertView runs to have any effect.
     */
    private var mRealName: String = ""

    companion object {
        @JvmStatic
        fun newInstance(): EditRealNameDialog {
            return EditRealNameDialog()
        }
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_edit_real_name
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        holder?:return
        findView(holder)
        setClickListener()
        addTextChangedListener()
        // initData runs after the watcher is attached, so filling in the starting name also shows
        // the clear icon and applies the six-character cut.
        initData()
    }

    private fun findView(holder: ViewHolder) {
        mEtRealName = holder.getView(R.id.et_real_name)
        mTvLeft = holder.getView(R.id.tv_left)
        mTvRight = holder.getView(R.id.tv_right)
        mIvClearInput = holder.getView(R.id.iv_clear_input)
    }

    private fun setClickListener(){
        mIvClearInput.click {
            // Clearing the text fires the watcher, which hides this icon again.
            mEtRealName.setText("")
        }
        mTvLeft.click {
            dismiss()
        }
        mTvRight.click {
            // The text is trimmed before the checks, so surrounding spaces don't count: a single
            // character padded with spaces becomes length 1 and is rejected.
            val realName = mEtRealName.text.toString().trim()
            when{
                // Empty and one-character names get the same toast; the length check below would
                // also catch the empty case.
                TextUtils.isEmpty(realName)->{
                    MyViewTool.showCustomToast("名字最少输入2个中文字符")
                    return@click
                }
                realName.length<=1->{
                    MyViewTool.showCustomToast("名字最少输入2个中文字符")
                    return@click
                }
                !CheckUtils.checkChinese(realName)->{
                    MyViewTool.showCustomToast("请输入中文字符")
                    return@click
                }
            }
            // The dialog is not dismissed here. The listener receives it and decides whether to
            // close it.
            mRightClickListener?.onClick(realName,this)
        }
    }

    private fun addTextChangedListener(){
        mEtRealName.addTextChangedListener(object: SimpleTextWatcher(){
            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if(TextUtils.isEmpty(charSequence)){
                    mIvClearInput.gone()
                }else{
                    mIvClearInput.visible()
                    charSequence?.apply {
                        // Typing or pasting a seventh character shows a toast. After 100 ms the
                        // text is replaced by its first six characters and the cursor moves to the
                        // end. The replacement fires this watcher again with six characters, which
                        // does not meet this condition.
                        if(isNotEmpty() && length>6){
                            showToast("已输入最多6个字符")
                            Handler(Looper.myLooper()!!).postDelayed({
                                mEtRealName.setText(charSequence.subSequence(0,6).toString())
                                mEtRealName.setSelection(getViewText(mEtRealName).length)
                            },100)
                        }
                    }
                }
            }
        })
    }

    private fun initData() {
        mEtRealName.setText(mRealName)
        if(!TextUtils.isEmpty(mRealName)){
            // Puts the cursor at the end of the starting name; skipped when there is none.
            mEtRealName.setSelection(mRealName.length)
        }
    }


    interface OnClickListener {
        /**
         * 回调方法
         */
        fun onClick(realName:String,dialog: BaseDialogFragment)
    }


    /**
     * 设置真实名字
     */
    fun setRealName(realName: String?): EditRealNameDialog {
        // Null becomes an empty string, so the field starts blank.
        mRealName = realName?:""
        return this
    }

    /**
     * 右边点击事件
     */
    fun setRightClickListener(l: OnClickListener): EditRealNameDialog {
        // Only the right button reports back; the left button just dismisses.
        mRightClickListener = l
        return this
    }

}
