/*
 * Runs the account-deletion screen: it shows the bound phone number masked, asks the presenter to
 * send an SMS code to it, and after a confirmation dialog asks the presenter to cancel the account
 * with that code. The presenter answers through sendMessageResp and cancelAccountResp. A
 * successful cancellation leads to clearData, either directly or after the IM logout callback.
 * clearData wipes push tags, the stored user, the token and cookies, then reopens
 * FrameActivityMain and finishes every tracked activity. mPhoneNum is shared by the masking
 * display and the send-code button, and mCountDownTimer is shared between the countdown and
 * onDestroy.
 */
package com.pridetro.dance.mine.activity

import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.aldelin.framework.ActivityManager
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.comm.ActionTool
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.db.CommDBDAO
import com.pridetro.dance.dialog.CommonDialog3
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.jpush.JPushUtils
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.match.matchcenter.bean.resp.WholeMemberResp
import com.pridetro.dance.mine.mvp.contract.UserDeleteContract
import com.pridetro.dance.mine.mvp.presenters.UserDeletePresenterImpl
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.EMUtils
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * <p>文件描述：注销账号页<p>
 */
class UserDeleteActivity : BaseActivity<UserDeletePresenterImpl>(), UserDeleteContract.View {
    private lateinit var mTvTelNum: TextView
    private lateinit var mTvGetTelCode: TextView
    private lateinit var mTvCallService: TextView
    private lateinit var mTvOk: TextView
    private lateinit var mEtCheckCode: EditText

    /**
     * Starts as the cached telephone and is replaced only by a non-empty number from the server
     * refresh. It is both masked for display and sent for the code.
     */
    private var mPhoneNum: String? = null
    /**
     * Only the most recently started timer is kept, so onDestroy can cancel that one.
     */
    private var mCountDownTimer: CountDownTimer? = null
    override fun createPresenter(): UserDeletePresenterImpl {
        return UserDeletePresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_delete
    }

    /**
     * findView must run before the three calls after it, because they use the lateinit views. Any
     * other order would throw UninitializedPropertyAccessException.
     */
    protected override fun setUpView() {
        setStatusBar(getCompatColor(R.color.colorF2))
        setLeft(true, "返回")
        tvToolbarTitle.setText("注销账号")
        findView()
        setClickListener()
        initEtCheckCode()
        initTelNum()
    }

    private fun findView() {
        mTvTelNum = findViewById(R.id.tv_delete_tel_num)
        mTvGetTelCode = findViewById(R.id.tv_get_tel_code)
        mTvCallService = findViewById(R.id.tv_call_service)
        mTvOk = findViewById(R.id.tv_ok)
        mEtCheckCode = findViewById(R.id.et_check_code)
    }

    private fun setClickListener() {
        // An empty number or one rejected by CodeUtil.verifyTel only shows a toast. Because
        // emptiness is checked first, the ?: "" fallback below is never reached with a null value.
        mTvGetTelCode.setOnClickListener(View.OnClickListener { view: View? ->
            if (TextUtils.isEmpty(mPhoneNum)) {
                showToast("请输入手机号")
                return@OnClickListener
            }
            if (!CodeUtil.verifyTel(mPhoneNum)) {
                showToast("手机号格式不正确")
                return@OnClickListener
            }
            mPresenter.sendMessage(mPhoneNum ?: "")
        })
        // The code is read once at click time and captured by the dialog callback. Editing the
        // field while the dialog is open does not change what is submitted.
        mTvOk.setOnClickListener(View.OnClickListener { view: View? ->
            val code = getViewText(mEtCheckCode)
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码")
                return@OnClickListener
            }
            CommonDialog3.newInstance()
                .setTitle("您真的要注销账号吗？")
                .setCanCel("我再想想", object : CommonDialog3.OnClickListener {
                    // Declining also removes UserDeleteNoticeActivity from the activity stack and
                    // finishes this screen, leaving the whole deletion flow.
                    override fun onClick(dialog: BaseDialogFragment) {
                        dialog.dismissAllowingStateLoss()
                        ActivityManager.getInstance().removeActivity(UserDeleteNoticeActivity::class.java)
                        finish()
                    }
                })
                .setFinish("注销账号", object : CommonDialog3.OnClickListener {
                    override fun onClick(dialog: BaseDialogFragment) {
                        dialog.dismissAllowingStateLoss()
                        // The IM logout waits for cancelAccountResp, so the IM session is kept
                        // while the server has not confirmed the deletion.
                        val memberId = UserHelper.getMemberId().toString()
                        mPresenter.cancelAccount(memberId, code)
                    }
                })
                .show(supportFragmentManager)
        })
        mTvCallService.setOnClickListener(View.OnClickListener { view: View? ->
            CommonUtils.openOnlineServiceActivity(
                thisContext
            )
        })
    }

    /**
     * The cached number is shown at once and then replaced by the refreshed one. On an error, or
     * an empty telephone in the reply, the cached value stays in use.
     */
    private fun initTelNum() {
        mPhoneNum = UserHelper.getTel()
        setTelNum()

        // 重新请求完整的会员信息，获取最新绑定的手机号
        UserHelper.getWholeCurrentMember(object : OnRespDefaultListener() {
            override fun onSuccess(resp: BaseResp) {
                if (resp.code == BaseHR.HTTP_OK && resp is WholeMemberResp) {
                    if (resp.data != null && !TextUtils.isEmpty(resp.data!!.telephone)) {
                        mPhoneNum = resp.data!!.telephone
                        setTelNum()
                    }
                }
            }

            override fun onError(resp: BaseResp) {}
        })
    }

    /**
     * Only 11-character numbers are displayed. For example, "13812345678" becomes substring(0,3)
     * "138" + "****" + substring(7) "5678", giving "138****5678". Any other length leaves the text
     * view unchanged.
     */
    private fun setTelNum() {
        if (!TextUtils.isEmpty(mPhoneNum) && mPhoneNum != null && mPhoneNum!!.length == 11) {
            val buffer = StringBuffer()
            buffer.append(mPhoneNum!!.substring(0, 3)).append("****")
            buffer.append(mPhoneNum!!.substring(7))
            mTvTelNum.text = "当前已绑定手机号：$buffer"
        }
    }

    private fun initEtCheckCode() {
        mEtCheckCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The confirm button is enabled exactly while the code field holds at least one
                // character.
                mTvOk.setEnabled(!TextUtils.isEmpty(charSequence))
            }
        })
    }

    override fun sendMessageResp(resp: BaseResp?) {
        if (resp != null) {
            // The server message is shown whatever the result code, but the resend countdown
            // starts only on HTTP_OK.
            showToast(resp.message)
            if (resp.code == BaseHR.HTTP_OK) {
                // 成功
                telCodeCountdown()
            }
        }
    }

    override fun cancelAccountResp(resp: BaseResp?) {
        if (resp != null) {
            // A null response does nothing, and a non-OK response only shows its message, so the
            // user stays logged in.
            showToast(resp.message)
            if (resp.code == BaseHR.HTTP_OK) {
                // 注销成功
                if (EMUtils.isLoggedInBefore()) {
                    Logger.e("LHF", "先退出环信IM")
                    // If IM logout fails, a log line is written and local data is still cleared.
                    EMUtils.logout(object : EMCallBack {
                        override fun onSuccess() {
                            Logger.e("LHF", "环信IM 退出登录成功")
                            // Both IM callbacks post clearData to the main thread, so it runs
                            // there whichever thread the callback comes on.
                            runOnUiThread { clearData() }
                        }

                        override fun onError(code: Int, error: String) {
                            Logger.e("LHF", "环信IM 退出登录失败 code = " + code + "; message = " + error)
                            runOnUiThread { clearData() }
                        }

                        override fun onProgress(progress: Int, status: String) {}
                    })
                } else {
                    Logger.e("LHF", "直接退出登录")
                    clearData()
                }
            }
        }
    }

    /**
     * Local session data is cleared before any navigation happens.
     */
    private fun clearData() {
        JPushUtils.cleanTags(MyApplication.getInstance())
        JPushUtils.deleteAlias(MyApplication.getInstance())
        //删除个人信息
        CommDBDAO.getInstance().delUser()
        Config.setTOKEN("")
        // A failure while removing cookies is caught and logged, so the steps after it still run.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(null)
            } else {
                CookieManager.getInstance().removeAllCookie()
            }
        } catch (e: Exception) {
            Logger.e("LHF", "错误：退出登录的回调 = " + e.message)
        }
        // The EVENT_FINISH message is addressed to FrameActivityMain before a fresh instance is
        // started with FLAG_ACTIVITY_CLEAR_TOP.
        ActionTool.sendEventBus(
            EventMessage(
                FrameActivityMain::class.java,
                "EVENT_FINISH",
                "EVENT_FINISH"
            )
        )
        val intent = Intent(UiUtil.getContext(), FrameActivityMain::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        UiUtil.startActivity(intent)
        CommonUtils.loginSuccess(null)
        finish()
        // Runs after finish(), so any activities still tracked by ActivityManager are closed too.
        ActivityManager.getInstance().finishAllActivity()
    }

    private fun telCodeCountdown() {
        mTvGetTelCode.setEnabled(false)
        // The timer runs 60 seconds with a tick every second, and each tick shows whole seconds
        // left. For example, 59,400 ms gives "59S". The button stays disabled until onFinish
        // re-enables it and sets the retry text.
        mCountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
            public override fun onTick(millisUntilFinished: Long) {
                mTvGetTelCode.setText((millisUntilFinished / 1000).toString() + "S")
            }

            public override fun onFinish() {
                mTvGetTelCode.setEnabled(true)
                mTvGetTelCode.setText("重新获取")
            }
        }.start()
    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy(), so no tick or finish callback updates
        // the button after the activity is destroyed.
        mCountDownTimer?.cancel()
        super.onDestroy()
    }
}
