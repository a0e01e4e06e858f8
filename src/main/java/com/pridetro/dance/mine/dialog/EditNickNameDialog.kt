/*
 * Shows a dialog for editing a nickname. A caller builds it with newInstance, may preset the name
 * with setNickName and registers a callback with setRightClickListener; convertView binds the
 * views, attaches the listeners and then loads the preset name. While typing, the watcher toggles
 * the clear icon and trims input longer than 10 characters. The left button dismisses, and the
 * right button passes the trimmed name and the dialog to the callback only when it has at least 2
 * characters; closing the dialog on success is left to the callback.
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
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible

class EditNickNameDialog : BaseDialogFragment() {

    /**
     * Read only by initData while the view is built, so it must be set before the dialog's view is
     * created to appear in the field.
     */
    private var mNickName: String = ""
    private var mRightClickListener: OnClickListener? = null
    private var mCancelClickListener: OnClickListener? = null
    /**
     * Assigned in findView; the name is read from a view with the id et_real_name in the nickname
     * layout.
     */
    private lateinit var mEtNickName: EditText
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView
    private lateinit var mIvClearInput: ImageView

    /**
     * OnClickListener 监听
     */
    interface OnClickListener {
        fun onClick(nickName: String, dialog: BaseDialogFragment)
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // A null holder leaves every lateinit view unassigned, so the remaining setup must not
        // run.
        if (holder == null) return
        findView(holder)
        setClickListener()
        // Attaching the watcher first means the setText in initData triggers it, so the clear icon
        // reflects the preset name.
        addTextChangedListener()
        initData()
    }

    /**
     * 找到布局
     */
    private fun findView(holder: ViewHolder) {
        mEtNickName = holder.getView(R.id.et_real_name)
        mTvLeft = holder.getView(R.id.tv_left)
        mTvRight = holder.getView(R.id.tv_right)
        mIvClearInput = holder.getView(R.id.iv_clear_input)
    }

    /**
     * 设置点击监听事件
     */
    private fun setClickListener() {
        click(mIvClearInput) {
            mEtNickName.setText("")
        }

        click(mTvLeft) {
            dismiss()
        }

        click(mTvRight) {
            // Trimming is done before both length checks, so padding spaces count toward neither.
            val nickName = mEtNickName.text.toString().trim()
            if (TextUtils.isEmpty(nickName)) {
                MyViewTool.showCustomToast("名字最少输入2个中文字符")
                return@click
            }
            // Example: "  a " trims to "a", length 1, which is rejected with the same toast as
            // empty input; "ab" passes. Length counts characters of any script, not only Chinese
            // ones.
            if (nickName.length <= 1) {
                MyViewTool.showCustomToast("名字最少输入2个中文字符")
                return@click
            }
            // Skipped silently when no listener was set.
            mRightClickListener?.onClick(nickName, this)
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        mEtNickName.setText(mNickName)
        // Puts the cursor at the end of the preset name; skipped when there is none.
        if (!TextUtils.isEmpty(mNickName)) {
            mEtNickName.setSelection(mNickName.length)
        }
    }

    /**
     * 监听输入变化回调,修改界面
     */
    private fun addTextChangedListener() {
        mEtNickName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (TextUtils.isEmpty(charSequence)) {
                    gone(mIvClearInput)
                } else {
                    visible(mIvClearInput)
                    if (!TextUtils.isEmpty(charSequence)) {
                        // Example: typing an 11th character shows the toast, then 100 ms later the
                        // text becomes its first 10 with the cursor at the end; that setText
                        // re-fires this watcher at length 10, so no further cut is scheduled.
                        if (charSequence!!.length > 10) {
                            showToast("已输入最多10个字符")
                            // Deferred through the current looper so the text is replaced after
                            // this callback returns rather than during it.
                            Handler(Looper.myLooper()!!).postDelayed({
                                mEtNickName.setText(charSequence.subSequence(0, 10).toString())
                                mEtNickName.setSelection(getViewText(mEtNickName).length)
                            }, 100)
                        }
                    }
                }
            }
        })
    }


    /**
     * 设置昵称
     * @param nickName 昵称
     * @return EditNickNameDialog
     */
    fun setNickName(nickName: String?): EditNickNameDialog {
        // Null is stored as "" so later setText and length calls need no null checks; returns this
        // for chaining.
        mNickName = nickName ?: ""
        return this
    }

    /**
     * 右侧点击事件监听
     * @param l 右侧点击监听
     * @return EditNickNameDialog
     */
    fun setRightClickListener(l: OnClickListener): EditNickNameDialog {
        mRightClickListener = l
        return this
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_edit_nick_name
    }

    companion object {

        /**
         * 静态方法,获得实例
         */
        @JvmStatic
        fun newInstance(): EditNickNameDialog {
            return EditNickNameDialog()
        }
    }
}
