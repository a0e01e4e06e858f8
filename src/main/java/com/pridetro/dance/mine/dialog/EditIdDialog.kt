/*
 * Shows a dialog for editing an ID card number. A caller creates it with newInstance, may preset
 * the text with setId and registers a callback with setRightClickListener; convertView then binds
 * the views, attaches the click and text listeners and fills in the preset value. The text watcher
 * shows or hides the clear icon and cuts the input back to 18 characters. The left button
 * dismisses, and the right button passes the trimmed text and the dialog to the callback only once
 * CheckUtils.checkIdCard accepts it; this class does not dismiss on success.
 */
package com.pridetro.dance.mine.dialog

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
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

class EditIdDialog : BaseDialogFragment() {

    /**
     * Preset text copied into the field by initData, so setId only shows up if it is called before
     * convertView runs.
     */
    private var mId: String = ""
    private var mRightClickListener: OnClickListener? = null
    private var mCancelClickListener: OnClickListener? = null
    /**
     * These views are bound in findView; touching them before convertView has run throws for an
     * uninitialised lateinit property.
     */
    private lateinit var mEtId: EditText
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView
    private lateinit var mIvClearInput: ImageView

    /**
     * OnClickListener 监听
     */
    interface OnClickListener {
        fun onClick(id: String, dialog: BaseDialogFragment)
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // Without a holder nothing is bound, and every later step would hit the unassigned
        // lateinit views.
        if (holder == null) return
        findView(holder)
        setClickListener()
        // The watcher is attached before initData so that setting the preset text fires it and the
        // clear icon matches the starting content.
        addTextChangedListener()
        initData()
    }

    /**
     * 找到布局
     */
    private fun findView(holder: ViewHolder) {
        mEtId = holder.getView(R.id.et_real_name)
        mTvLeft = holder.getView(R.id.tv_left)
        mTvRight = holder.getView(R.id.tv_right)
        mIvClearInput = holder.getView(R.id.iv_clear_input)
    }

    /**
     * 设置点击监听事件
     */
    private fun setClickListener() {
        click(mIvClearInput) {
            mEtId.setText("")
        }

        click(mTvLeft) {
            dismiss()
        }

        click(mTvRight) {
            // Trimming means surrounding spaces neither fail the check nor reach the callback.
            val id = mEtId.text.toString().trim()

            if (!CheckUtils.checkIdCard(id)) {
                MyViewTool.showCustomToast("身份证号错误！")
                return@click
            }

            // With no listener registered, valid input is simply dropped and the dialog stays
            // open.
            mRightClickListener?.onClick(id, this)
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        mEtId.setText(mId)
        // Moves the cursor after the preset number so typing continues at the end; skipped for
        // empty text.
        if (!TextUtils.isEmpty(mId)) {
            mEtId.setSelection(mId.length)
        }
    }

    /**
     * 监听输入变化回调,修改界面
     */
    private fun addTextChangedListener() {
        mEtId.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (TextUtils.isEmpty(charSequence)) {
                    gone(mIvClearInput)
                } else {
                    visible(mIvClearInput)
                    if (!TextUtils.isEmpty(charSequence)) {
                        // Example: pasting 20 characters shows the toast, and 100 ms later the
                        // text becomes its first 18 with the cursor at the end; that setText fires
                        // this watcher again with 18 characters, which is not over the limit, so
                        // it stops there.
                        if (charSequence!!.length > 18) {
                            showToast("已输入最多18个字符")
                            // The rewrite is posted to the current thread's looper instead of
                            // being done inside the callback, so the text is not changed while the
                            // watcher is still running.
                            Handler(Looper.myLooper()!!).postDelayed({
                                mEtId.setText(charSequence.subSequence(0, 18).toString())
                                mEtId.setSelection(getViewText(mEtId).length)
                            }, 100)
                        }
                    }
                }
            }
        })
    }


    /**
     * 设置身份证号
     * @param id 身份证号
     * @return EditIdDialog
     */
    fun setId(id: String?): EditIdDialog {
        // Null becomes "" so initData can call setText and length without null checks; returning
        // this allows chaining.
        mId = id ?: ""
        return this
    }

    /**
     * 右侧点击事件监听
     * @param l 右侧点击监听
     * @return EditIdDialog
     */
    fun setRightClickListener(l: OnClickListener): EditIdDialog {
        mRightClickListener = l
        return this
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_edit_id
    }

    companion object {

        /**
         * 静态方法,获得实例
         */
        @JvmStatic
        fun newInstance(): EditIdDialog {
            return EditIdDialog()
        }
    }
}
