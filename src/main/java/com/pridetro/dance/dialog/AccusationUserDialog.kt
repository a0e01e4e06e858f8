/*
 * A dialog that asks for a reason in a text field. The left button only closes it. The right
 * button passes the dialog to the listener registered through setRightClickListener, but only when
 * the trimmed reason is non-empty. The dialog does not dismiss itself on a valid confirm, so it
 * stays open after the listener runs.
 */
package com.pridetro.dance.dialog

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.ToastUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import kotlin.jvm.JvmStatic

class AccusationUserDialog : BaseDialogFragment() {
    private lateinit var mEtReason: EditText
    private lateinit var mTvLeft: TextView
    private lateinit var mTvRight: TextView

    private var mCancelClickListener: OnClickListener? = null
    private var mRightClickListener: OnClickListener? = null

    override fun intLayoutId(): Int {
        return R.layout.dialog_accusation_user
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment) {
        // With a null holder the lateinit views stay unset, and any later access to them throws
        // UninitializedPropertyAccessException.
        if (holder == null) return
        mEtReason = holder.getView(R.id.et_real_name) as EditText
        mTvLeft = holder.getView(R.id.tv_left) as TextView
        mTvRight = holder.getView(R.id.tv_right) as TextView
        mTvLeft.click {
            dismiss()
        }
        mTvRight.click {
            // Trimming makes whitespace-only input count as empty, so "   " shows the toast and
            // never reaches the listener.
            if (TextUtils.isEmpty(mEtReason.text.toString().trim())) {
                ToastUtils.show(requireActivity(), "请描述举报说明")
                return@click
            }
            // If no listener was set, valid input passes the check but nothing happens and the
            // dialog stays open.
            mRightClickListener?.onClick(this)
        }
    }

    /**
     * Returns this so the call can be chained after newInstance().
     */
    fun setRightClickListener(l: OnClickListener): AccusationUserDialog {
        mRightClickListener = l
        return this
    }

    companion object {

        @JvmStatic
        fun newInstance(): AccusationUserDialog {
            return AccusationUserDialog()
        }
    }

    interface OnClickListener {
        fun onClick(dialog: BaseDialogFragment)
    }
}
