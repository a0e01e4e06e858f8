/*
 * Edits the remark shown for one member. The caller sets the member id and current remark, and
 * convertView fills the input with that remark, the cursor placed at the end. It then wires the
 * clear, cancel and confirm buttons and a watcher that limits input to 10 characters. Confirm
 * sends the trimmed text through UserHelper.updateUserRemarks. Only a response whose code is
 * HTTP_OK posts a UserRemarkChangeEvent on RxBus and dismisses the dialog.
 */
package com.pridetro.dance.im.dialog

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.listener.SimpleTextWatcher
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.im.bean.UserRemarkChangeEvent
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * 编辑好友备注
 */
class EditUserRemarksDialog : BaseDialogFragment() {

    interface OnClickListener {
        fun onClick(dialog: BaseDialogFragment)
    }

    companion object {

        @JvmStatic
        fun newInstance(): EditUserRemarksDialog = EditUserRemarksDialog()
    }

    private lateinit var mIvClearInput:ImageView
    private lateinit var mEtRemarks:EditText
    private lateinit var mTvLeft:TextView
    private lateinit var mTvRight:TextView

    private var mCancelClickListener:OnClickListener? = null
    private var mRightClickListener:OnClickListener? = null

    /**
     * Stays 0 if setMemberId is never called, and is sent as a string in both the request and the
     * event.
     */
    private var mMemberId = 0
    /**
     * Copied into the input only once, in convertView, so setting it afterwards does not change
     * what is shown.
     */
    private var mTempMemberRemarks:String? = ""

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        holder?.let {
            mEtRemarks = holder.getView(R.id.et_real_name)
            mTvLeft = holder.getView(R.id.tv_left)
            mTvRight = holder.getView(R.id.tv_right)
            mIvClearInput = holder.getView(R.id.iv_clear_input)
            mEtRemarks.setText(mTempMemberRemarks)
            if (!TextUtils.isEmpty(mTempMemberRemarks)) {
                // For a remark such as "Amy", this puts the cursor at index 3, after the last
                // character.
                mEtRemarks.setSelection(mTempMemberRemarks?.length ?: 0)
            }

            // Clearing the text fires the watcher below with empty input, which hides this icon.
            click(mIvClearInput) { mEtRemarks.setText("") }

            click(mTvLeft) {
                dismiss()
            }

            click(mTvRight) {

                // Surrounding spaces are dropped, so "  Amy " is sent as "Amy", and an all-blank
                // input is sent as "".
                val remarks = mEtRemarks.text.toString().trim()
                UserHelper.updateUserRemarks(mMemberId.toString(), remarks, object:OnRespListener {
                    override fun onResp(resp: BaseResp?) {
                        // The server message is toasted for any non-null response, and a null
                        // response does nothing at all.
                        resp?.run {
                            showToast(message)
                            if (code == BaseHR.HTTP_OK) {
                                RxBus.getInstance().post(UserRemarkChangeEvent(mMemberId.toString(), remarks))
                                dismissAllowingStateLoss()
                            }
                        }
                    }
                })
                // Runs right after the request is made, not after its response, so the listener
                // cannot tell whether the update succeeded.
                mRightClickListener?.onClick(this@EditUserRemarksDialog)
            }

            mEtRemarks.addTextChangedListener(object: SimpleTextWatcher() {
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    val isEmpty = TextUtils.isEmpty(charSequence)
                    if (isEmpty) {
                        gone(mIvClearInput)
                    } else {
                        visible(mIvClearInput)
                        if (!TextUtils.isEmpty(charSequence)) {
                            // Pasting 12 characters shows the toast, and after 100 ms the input
                            // becomes the first 10 with the cursor at 10.
                            if (charSequence!!.length > 10) {
                                showToast("已输入最多10个字符")
                                // 此时EditText里的字符串还未被修改，
                                // 需要通过handler延迟重新设置文本和光标位置
                                val handler = Handler(Looper.myLooper()!!)
                                // This setText fires the watcher again, but with only 10
                                // characters the length check fails, so the truncation does not
                                // repeat.
                                handler.postDelayed(Runnable { // 设置显示的文本内容
                                    mEtRemarks.setText(
                                        charSequence.subSequence(
                                            0,
                                            10
                                        ).toString()
                                    )
                                    // 光标位置按修改后的文本长度重新获取，使光标定位在最后
                                    mEtRemarks.setSelection(getViewText(mEtRemarks).length)
                                }, 100)
                            }
                        }
                    }
                }
            })
        }
    }

    fun setMemberId(memberId:Int):EditUserRemarksDialog {
        mMemberId = memberId
        return this
    }

    fun setMemberRemarks(memberRemarks:String?):EditUserRemarksDialog {
        mTempMemberRemarks = memberRemarks
        return this
    }

    fun setRightClickListener(l:OnClickListener):EditUserRemarksDialog {
        this.mRightClickListener = l
        return this
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_edit_user_remarks
    }
}
