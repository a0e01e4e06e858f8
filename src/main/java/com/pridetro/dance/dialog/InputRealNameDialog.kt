/*
 * Shows a dialog for editing the user's name, prefilled from the current member record, which is
 * fetched asynchronously while the view is built. The right button validates the trimmed text. It
 * either just dismisses when the text matches the loaded name, or sends it to
 * UserHelper.updateUserInfo; in both cases the caller's listener runs afterwards.
 */
package com.pridetro.dance.dialog

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.CheckUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.utils.UserHelper

/**
 * 输入真实真名对话框
 */

class InputRealNameDialog : BaseDialogFragment() {
    private lateinit var mEtRealName: EditText
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView

    private var mRightClickListener: OnClickListener? = null
    private var mCancelClickListener: OnClickListener? = null
    /**
     * Holds the name loaded from the member record. Until the fetch returns it keeps its initial
     * value, which no accepted entry can equal because empty input is rejected.
     */
    private var mTempRealName: String? = ""

    companion object {
        @JvmStatic
        fun newInstance(): InputRealNameDialog {
            return InputRealNameDialog()
        }
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // Returning here leaves the lateinit views unassigned, so any later access to them would
        // throw.
        if (holder == null) return
        mEtRealName = holder.getView(R.id.et_real_name)
        mTvLeft = holder.getView(R.id.tv_left)
        mTvRight = holder.getView(R.id.tv_right)
        mTvLeft.click {
            dismiss()
        }
        mTvRight.click {
            val realName = mEtRealName.text.toString().trim()
            if (TextUtils.isEmpty(realName)) {
                MyViewTool.showCustomToast("名字最少输入2个中文字符")
                return@click
            }
            // After trimming, a single character such as "a" is rejected here. A two-character
            // entry passes and goes on to CheckUtils.checkChinese.
            if (realName.length <= 1) {
                MyViewTool.showCustomToast("名字最少输入2个中文字符")
                return@click
            }
            if (!CheckUtils.checkChinese(realName)) {
                MyViewTool.showCustomToast("请输入中文字符")
                return@click
            }
            // An unchanged name closes the dialog without a request. A changed name is submitted,
            // but the dialog stays open, leaving closing to the listener.
            if (realName == mTempRealName) {
                dismiss()
            }else {
                UserHelper.updateUserInfo(realName)
            }
            mRightClickListener?.onClick(this)
        }


        // The field is filled only when a member is returned, and this overwrites anything typed
        // before the callback arrives.
        UserHelper.getWholeCurrentMember(object : UserHelper.GetWholeCurrentMemberListener {
            override fun onSuccess(userDomain: UserDomain?) {
                if (userDomain != null) {
                    mTempRealName = userDomain.name
                    mEtRealName.setText(mTempRealName)
                }
            }
        })

    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_input_real_name
    }

    fun setRightClickListener(l: OnClickListener) : InputRealNameDialog {
        mRightClickListener = l
        return this
    }

    interface OnClickListener {
        fun onClick(dialog: BaseDialogFragment)
    }
}
