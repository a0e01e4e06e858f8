/*
 * Collects one comment in a dialog anchored to the bottom of the screen. convertView binds the
 * input and send button, starts keyboard-height tracking once the root view is posted, and focuses
 * the input after 100 ms. Send trims the text, shows a toast and stays open on blank input, or
 * else hands the text to Listener and dismisses. setInputHint, startInput and endInput touch the
 * lateinit mEtComment, so they must run after convertView; called earlier, the access throws and
 * is only logged. The KeyboardHeightProvider made in convertView gets this as observer in onResume
 * and is closed in onDestroy.
 */
package com.pridetro.dance.index.dialog

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SoftInputUtil
import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.mine.listener.KeyboardHeightObserver
import com.pridetro.dance.mine.listener.KeyboardHeightProvider

class CommentInputDialog : BaseDialogFragment(), KeyboardHeightObserver {

    private lateinit var mTvSendComment: TextView
    private lateinit var mEtComment: EditText

    private var mListener: Listener? = null
    private var mOnDismissListener: OnDismissListener? = null

    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    companion object {

        @JvmStatic
        fun newInstance(): CommentInputDialog {
            return CommentInputDialog()
        }
    }

    override fun onStart() {
        setShowBottom(true)
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        val lp = window!!.attributes


        lp.dimAmount = 0.1f //设置背景黑暗度
        window.setWindowAnimations(0)//取消dialog弹出动画


    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_comment_input
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialogFragment?) {
        mEtComment = holder.getView<View>(R.id.et_comment) as EditText

        mTvSendComment = holder.getView<View>(R.id.tv_send_comment) as TextView
        keyboardHeightProvider = KeyboardHeightProvider(requireActivity())
        // Posting to the root view defers start() until the view has been attached, after the
        // dialog's layout is in place.
        holder.getView<View>(R.id.root_view).post { keyboardHeightProvider!!.start() }
        // The focus request waits 100 ms instead of running at once; unlike startInput, no soft
        // keyboard is shown here.
        val handler = Handler(Looper.myLooper()!!)
        handler.postDelayed({
            mEtComment.isFocusable = true
            mEtComment.isFocusableInTouchMode = true
            mEtComment.requestFocus()
        }, 100)

        mTvSendComment.setOnClickListener {
            // Because of trim, whitespace-only input such as "   " becomes empty and takes the
            // toast branch, leaving the dialog open.
            val comment = mEtComment.text.toString().trim()
            if (TextUtils.isEmpty(comment)) {
                MyViewTool.showToast("评论内容不能为空")
                return@setOnClickListener
            }
            mListener?.onClick(comment)
            // The state-loss variant dismisses without throwing even if the fragment's state was
            // already saved.
            dismissAllowingStateLoss()
        }


    }



    /**
     * An empty hint falls back to the built-in default text, the same rule startInput and endInput
     * use.
     */
    fun setInputHint(hint: String) {
        try {
            if (TextUtils.isEmpty(hint)) {
                mEtComment.hint = "动动手指，给老友点评一下吧～"
            } else {
                mEtComment.hint = hint
            }
        }catch (e:Exception){
            Logger.e("LHF", "333 e = ${e.message}")
        }



    }

    /**
     * Restores focusability that endInput may have turned off, then focuses the field and shows
     * the soft keyboard through SoftInputUtil.
     */
    fun startInput(hint: String) {
        try {
            if (TextUtils.isEmpty(hint)) {
                mEtComment.hint = "动动手指，给老友点评一下吧～"
            } else {
                mEtComment.hint = hint
            }
            mEtComment.isFocusable = true
            mEtComment.isFocusableInTouchMode = true
            mEtComment.requestFocus()
            SoftInputUtil.showSoftInput(requireActivity(), mEtComment)
        }catch (e:Exception){
            Logger.e("LHF", "111 e = ${e.message}")
        }

    }

    /**
     * If mEtComment is not yet initialised, the exception is thrown before
     * dismissAllowingStateLoss, so the dialog stays up and only a log line is written.
     */
    fun endInput(hint: String) {
        try {
            mEtComment.isFocusable = false
            mEtComment.isFocusableInTouchMode = false
            if (TextUtils.isEmpty(hint)) {
                mEtComment.hint = "动动手指，给老友点评一下吧～"
            } else {
                mEtComment.hint = hint
            }
            dismissAllowingStateLoss()
        }catch (e:Exception){
            Logger.e("LHF", "222 e = ${e.message}")
        }


    }

    /**
     * The reported keyboard height is only logged and does not move or resize anything.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        Logger.e("LHF", "视频输入法对话框 键盘高度 = $height")
    }

    override fun onResume() {//注意是在Resume的时候注册Observer
        super.onResume()
        // This relies on convertView having already created the provider; the !! throws if it is
        // still null.
        keyboardHeightProvider!!.setKeyboardHeightObserver(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        // A safe call is used because the provider is null when convertView never ran.
        keyboardHeightProvider?.close()

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (mOnDismissListener != null) {
            mOnDismissListener!!.onDismiss(dialog)
        }
    }

    /**
     * Returns this so setListener and setOnDismissListener can be chained after newInstance().
     */
    fun setListener(listener: Listener): CommentInputDialog {
        mListener = listener
        return this
    }

    fun setOnDismissListener(listener: OnDismissListener): CommentInputDialog {
        mOnDismissListener = listener
        return this
    }




    interface Listener {
        fun onClick(comment: String)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: DialogInterface)
    }
}
