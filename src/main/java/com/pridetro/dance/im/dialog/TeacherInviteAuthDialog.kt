/*
 * Dialog that asks a teacher for a real name. The field is first filled from the remarks passed to
 * setMemberRemarks, then overwritten with the current member's name once UserHelper returns it. A
 * text watcher caps input at ten characters. The confirm button checks length and Chinese-only
 * content before saving through UserHelper.updateUserInfo and notifying the right-click listener.
 * The setters return the dialog so they can be chained after newInstance, and they must run before
 * the view is built.
 */
package com.pridetro.dance.im.dialog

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
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.utils.UserHelper

/**
 * 老师邀请认证时填写真实姓名的弹出框
 */
class TeacherInviteAuthDialog : BaseDialogFragment() {

    private var mRightClickListener: OnClickListener? = null
    private var mCancelClickListener: OnClickListener? = null

    private lateinit var mEtRealName: EditText
    private lateinit var mIvClearInput: ImageView
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView
    private var mMemberId: Int = 0
    /**
     * Caller-supplied remarks, read only when convertView runs, so setMemberRemarks has to be
     * called before the dialog is shown.
     */
    private var mTempMemberRemarks: String? = ""
    /**
     * Name loaded from the current member; confirm compares the typed name against it to skip an
     * update when nothing changed.
     */
    private var mTempRealName: String? = ""

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // With a null holder nothing is bound or wired, and the lateinit views stay uninitialised.
        if (holder == null) return

        mEtRealName = holder.getView(R.id.et_real_name)
        mTvLeft = holder.getView(R.id.tv_left)
        mTvRight = holder.getView(R.id.tv_right)
        mIvClearInput = holder.getView(R.id.iv_clear_input)

        mEtRealName.setText(mTempMemberRemarks)
        // Puts the cursor after the pre-filled remarks; remarks of 3 characters place it at index
        // 3.
        if (!TextUtils.isEmpty(mTempMemberRemarks)) {
            mEtRealName.setSelection(mTempMemberRemarks?.length ?: 0)
        }

        mIvClearInput.click {
            mEtRealName.setText("")
        }

        mTvLeft.click {
            dismiss()
        }

        mTvRight.click {
            val realName = mEtRealName.text.toString().trim()

            // Empty and one-character names get the same minimum-length message; the trimmed text
            // is checked, so " 王 " counts as one character.
            if (TextUtils.isEmpty(realName)) {
                MyViewTool.showCustomToast("名字最少输入2个中文字符")
                return@click
            }

            if (realName.length <= 1) {
                MyViewTool.showCustomToast("名字最少输入2个中文字符")
                return@click
            }

            // Only names that CheckUtils.checkChinese accepts reach the save step below.
            if (!CheckUtils.checkChinese(realName)) {
                MyViewTool.showCustomToast("请输入中文字符")
                return@click
            }

            // An unchanged name only dismisses and a different name is sent to
            // UserHelper.updateUserInfo; in both cases the right-click listener runs afterwards.
            if (realName == mTempRealName) {
                dismiss()
            } else {
                UserHelper.updateUserInfo(realName)
            }

            mRightClickListener?.onClick(this@TeacherInviteAuthDialog)

        }

        // When the current member is returned, its name replaces whatever the field holds,
        // including pre-filled remarks or text already typed.
        UserHelper.getWholeCurrentMember(object : UserHelper.GetWholeCurrentMemberListener {
            override fun onSuccess(domain: UserDomain?) {
                if (domain != null) {
                    mTempRealName = domain.name
                    mEtRealName.setText(mTempRealName)
                }
            }

        })

        // The clear icon is visible only while the field has text.
        mEtRealName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    mIvClearInput.gone()
                } else {
                    mIvClearInput.visible()
                    if (!TextUtils.isEmpty(s)) {
                        // Past ten characters a toast is shown and, 100 ms later on the current
                        // looper, the text is cut to its first ten with the cursor at the end; the
                        // trimmed setText fires this watcher again with length 10, which stops the
                        // cycle.
                        if (s!!.length > 10) {
                            showToast("已输入最多10个字符")
                            Handler(Looper.myLooper()!!).postDelayed({
                                mEtRealName.setText(s.subSequence(0, 10).toString())
                                mEtRealName.setSelection(getViewText(mEtRealName).length)
                            }, 100)
                        }
                    }
                }
            }

        })
    }


    /**
     * Layout resource for the dialog; convertView expects it to contain et_real_name, tv_left,
     * tv_right and iv_clear_input.
     */
    override fun intLayoutId(): Int {
        return R.layout.dialog_teacher_invite_auth
    }

    companion object {

        @JvmStatic
        fun newInstance(): TeacherInviteAuthDialog {
            return TeacherInviteAuthDialog()
        }
    }

    fun setMemberId(memberId: Int): TeacherInviteAuthDialog {
        this.mMemberId = memberId
        return this
    }

    fun setMemberRemarks(memberRemarks: String?): TeacherInviteAuthDialog {
        this.mTempMemberRemarks = memberRemarks
        return this
    }

    /**
     * Invoked after every confirm that passes validation, whether or not the name changed.
     */
    fun setRightClickListener(l: OnClickListener): TeacherInviteAuthDialog {
        this.mRightClickListener = l
        return this
    }

    /**
     * Callback handed the dialog instance that fired it.
     */
    interface OnClickListener {
        fun onClick(dialog: BaseDialogFragment)
    }
}
