/*
 * Drives a phone-and-code login screen that can also switch to registration or to binding a phone
 * number to a WeChat openid. Clicks validate the phone and code fields and pass them to the
 * presenter's getMobileCode, login or thirdLogin. The presenter answers through the
 * LoginContract.NetView callbacks resultGetCode, resultLogin, resultBindPhone and apiError. WeChat
 * authorization starts in wxLogin, and an EVENT_WX_AUTHORIZE_CODE event message brings its code
 * back into thirdLogin. Apart from their initial values, loginMode and bindThirdLogin change only
 * in the three set*Mode methods, and they decide what back does and whether the openid goes into
 * the login request.
 */
package com.pridetro.dance.ui.activity.logo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jiguang.jmlinksdk.api.JMLinkAPI
import cn.jiguang.jmlinksdk.api.ReplayCallback
import cn.jzvd.Jzvd

import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.dialog.CommonDialog
import com.pridetro.dance.dialog.CommonDialog4
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.login.dialog.DoubleUserDeleteDialog
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.logo.login.LoginContract
import com.pridetro.dance.ui.present.logo.login.LoginNetModel
import com.pridetro.dance.ui.present.logo.login.LoginPresent
import com.pridetro.dance.utils.CommonUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference
import java.util.HashMap

class SplashLoginActivity : BaseFragmentActivity<LoginPresent, LoginNetModel>(), LoginContract.NetView {
    /**
     * True only in bind mode. When it is true, the login click adds openId and type to the
     * request, so the phone is tied to wx_login_openid.
     */
    private var bindThirdLogin = false
    /**
     * True in plain login mode. Together with isFromOneClickWechat it decides whether back closes
     * the screen or returns to login mode.
     */
    private var loginMode = true
    private lateinit var mTvCallService: TextView
    /**
     * Filled from the EXTRA_STRING extra or by resultBindPhone. A non-empty value when initUI runs
     * opens the screen in bind mode.
     */
    var wx_login_openid = ""
    var wx_login_code = ""
    var social_type = ""
    /**
     * Set when the screen was started with a non-empty openid. Back then always finishes instead
     * of falling back to login mode.
     */
    private var isFromOneClickWechat = false
    /**
     * Returns true in every case. A missing or empty extra just leaves the openid empty and the
     * flag false.
     */
    override fun intentData(): Boolean {
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("EXTRA_STRING"))) {
            wx_login_openid = intent.getStringExtra("EXTRA_STRING") ?: ""
            isFromOneClickWechat = true
        }

        return true
    }

    override fun initView() {
        setContentView(R.layout.logo_activity_login)
        mTvCallService = findViewById<View>(R.id.tv_call_service) as TextView
        // A non-null data URI is routed straight away. Without one, replay is asked for any
        // pending link and reports through MyReplayCallback.
        val data = intent.data
        Logger.e("YiBai", "data = $data")
        if (data != null) {
            //router为跳转目标函数，接收一个参数
            JMLinkAPI.getInstance().router(data)
        } else {
            JMLinkAPI.getInstance().replay(MyReplayCallback(this))
        }
        /* 停止所有视频播放 */Jzvd.releaseAllVideos()
    }

    override fun onResume() {
        super.onResume()
        Logger.e("LHF", "loginActivity onResume")
        /* 停止所有视频播放 */Jzvd.releaseAllVideos()
    }

    /* 内部类实现JMLinkAPI类中的ReplayCallback接口*/
    class MyReplayCallback(activity: Activity) : ReplayCallback {
        /**
         * Holds the application context and only a weak reference to the activity, so the callback
         * does not keep the activity reachable.
         */
        var context: Context
        var weakReference: WeakReference<Activity>
        /**
         * Both outcomes are only logged.
         */
        override fun onSuccess() {
            Logger.e("YiBai", "SplashLoginActivity=====replay success")
        }

        override fun onFailed() {
            Logger.e("YiBai", "SplashLoginActivity===replay failed")
        }

        init {
            context = activity.applicationContext
            weakReference = WeakReference(activity)
        }
    }

    /**
     * Wires every click handler and then picks the starting mode: bind mode if an openid is
     * present, otherwise login mode. Every findViewById here relies on the layout set in initView.
     */
    override fun initUI() {
        initServiceText()
        findViewById<ImageView>(R.id.iv_wx).click {
            // The agreement checkbox gates WeChat login. When it is unchecked, the dialog's agree
            // button only ticks the box, so the user must tap the icon again to start login.
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                if (MyApplication.getInstance().api.isWXAppInstalled) { //微信的登录
                    wxLogin()
                } else {
                    showToast("尚未安装微信")
                }
            } else {
                CommonDialog.newInstance().setTitle("授权帮助").setContent("请先同意隐私条款和用户协议")
                        .setFinish("同意", object : CommonDialog.OnClickListener {
                            override fun onClick(dialog: BaseDialogFragment) {
                                findViewById<CheckBox>(R.id.cbAgree).isChecked = true
                                dialog.dismiss()
                            }
                        }).setCanCel("取消", null).show(supportFragmentManager)
            }
        }

        //获取验证码
        findViewById<TextView>(R.id.tv_getcode).click {
            // The phone is trimmed, checked for emptiness and then checked with
            // CodeUtil.verifyTel. The countdown starts before the request is sent, so the button
            // stays disabled even if sending fails.
            val telephone = findViewById<EditText>(R.id.et_username).text.toString().trim()
            if (TextUtils.isEmpty(telephone)) {
                showToast("请输入手机号")
                return@click
            }
            if (!CodeUtil.verifyTel(telephone)) {
                showToast("手机号格式不正确")
                return@click
            }
            startCodeView()
            mPresenter.getMobileCode(telephone)
        }

        //登录
        findViewById<TextView>(R.id.tv_login).click {
            // The same agreement gate as WeChat login; the fields are validated only once the box
            // is ticked.
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                val telephone = findViewById<EditText>(R.id.et_username).text.toString().trim()
                val code = findViewById<EditText>(R.id.et_pwd).text.toString().trim()
                val map: MutableMap<String, String> = HashMap()
                if (TextUtils.isEmpty(telephone)) {
                    showToast("请输入手机号")
                    return@click
                }
                if (!CodeUtil.verifyTel(telephone)) {
                    showToast("手机号格式不正确")
                    return@click
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码")
                    return@click
                }
                // In bind mode the request also carries wx_login_openid with type 1. Login and
                // register mode send only telephone and code to the same presenter call.
                if (bindThirdLogin) {
                    map["openId"] = wx_login_openid
                    map["type"] = "1"
                }
                map["telephone"] = telephone
                map["code"] = code
                mPresenter.login(map)
            } else {
                CommonDialog.newInstance().setTitle("授权帮助").setContent("请先同意隐私条款和用户协议")
                        .setFinish("同意", object : CommonDialog.OnClickListener {
                            override fun onClick(dialog: BaseDialogFragment) {
                                findViewById<CheckBox>(R.id.cbAgree).isChecked = true
                                dialog.dismiss()
                            }
                        }).setCanCel("取消", null).show(supportFragmentManager)
            }
        }
        // Register mode sends the same login request as login mode; only the title and button
        // label differ.
        findViewById<TextView>(R.id.tv_right).click {
            setRegisterMode()
        }
        findViewById<ImageView>(R.id.iv_left).click {
            // From register or bind mode, back returns to login mode, unless the screen was opened
            // with an openid, in which case it closes.
            if (loginMode || isFromOneClickWechat) {
                finish()
            } else {
                setLoginMode()
            }
        }
        findViewById<TextView>(R.id.tv_back).click {
            if (loginMode || isFromOneClickWechat) {
                finish()
            } else {
                setLoginMode()
            }
        }
        findViewById<TextView>(R.id.tv_info_protect).click {
            WebBaseActivity.goActivity(Config.SERVICE_PRIVATE)
        }
        findViewById<TextView>(R.id.tv_regist_service).click {
            WebBaseActivity.goActivity(Config.SERVICE_SERVICE)
        }
        if (TextUtils.isEmpty(wx_login_openid)) {
            setLoginMode()
        } else {
            setBindMode()
        }
    }

    override fun loadInitData() {}
    override fun setUI() {}
    /**
     * Makes the phone number inside the sentence clickable. Tapping it opens an action sheet whose
     * one item dials the number.
     */
    private fun initServiceText() {
        val str = "请拨打400-555-0100联系官方客服"
        // The number starts after the three leading characters, so index is 3. The span runs from
        // 3 to 3 + 12 = 15, which covers the twelve characters of the number.
        val index = str.indexOf("400-555-0100")
        val spanString = SpannableString(str)
        val clickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ActionSheetDialog.newInstance()
                        .addSheetItem("呼叫 " + "400-555-0100",
                                getCompatColor(R.color.color_376EFA), object : ActionSheetDialog.OnItemClickListener {
                            override fun onItemClick() {
                                CommonUtils.openCall(thisContext, "400-555-0100")
                            }

                        }).show(supportFragmentManager)
            }

            // Colors the link with colorMain and turns off the underline that ClickableSpan would
            // otherwise draw.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getCompatColor(R.color.colorMain) //设置字体颜色
                ds.isUnderlineText = false //去除超链接的下划线
            }
        }
        spanString.setSpan(clickable, index, index + 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod routes touches on the text to the ClickableSpan; without it a tap
        // would not reach onClick.
        mTvCallService.movementMethod = LinkMovementMethod.getInstance()
        mTvCallService.text = spanString
        mTvCallService.isFocusable = true
    }

    /**
     * Creates the shared IWXAPI on MyApplication when it is null, registers the app id and sends a
     * SendAuth request with scope snsapi_userinfo. This class receives the resulting code from an
     * EVENT_WX_AUTHORIZE_CODE event in getEventMessage.
     */
    private fun wxLogin() {
        if (null == MyApplication.getInstance().api) {
            MyApplication.getInstance().api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), "YOUR_WX_APP_ID")
        }
        val api: IWXAPI = MyApplication.getInstance().api
        api.registerApp("YOUR_WX_APP_ID")
        if (!api.isWXAppInstalled) {
            showToast("您的设备未安装微信客户端")
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // The state is the current time in milliseconds as a string, so repeated requests
            // carry different values.
            req.state = System.currentTimeMillis().toString() + ""
            api.sendReq(req)
        }
    }

    override fun hideProgress() {
        dismissProgressDialog()
    }

    override fun showProgress() {
        showProgressDialog()
    }

    override fun error() {
        Logger.e("LHF", "error")
    }

    /**
     * Closes the progress dialog and ignores a null body. Codes 600 to 603 become dialogs built
     * from the server message, and any other code goes to the base class.
     */
    override fun apiError(baseHR: BaseHR<*>?) {
        dismissProgressDialog()
        if (null == baseHR) return
        when (baseHR.code) {
            // Codes 600, 602 and 603 show the same dialog: the message as title, a cancel button
            // and a button that dials the service number.
            600 -> CommonDialog4.newInstance().setContentTextViewGravity(Gravity.START).setTitle(baseHR.message ?: "").setLeft("取消", null)
                    .setRight("联系客服", object : CommonDialog4.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            CommonUtils.openCall(thisContext, "400-555-0100")
                            dialog.dismissAllowingStateLoss()
                        }
                    }).show(supportFragmentManager)
            // Code 601 clears both fields and puts focus back on the phone field, so another
            // number can be typed.
            601 -> DoubleUserDeleteDialog.newInstance().setMsg(baseHR.message).setListener(object : DoubleUserDeleteDialog.Listener {
                override fun useNewTel(dialog: BaseDialogFragment) {
                    //使用新手机号登录
                    findViewById<EditText>(R.id.et_username).setText("")
                    findViewById<EditText>(R.id.et_pwd).setText("")
                    findViewById<EditText>(R.id.et_username).isFocusable = true
                    findViewById<EditText>(R.id.et_username).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.et_username).requestFocus()
                    dialog.dismissAllowingStateLoss()
                }
            }).show(supportFragmentManager)
            602 -> CommonDialog4.newInstance().setContentTextViewGravity(Gravity.START).setTitle(baseHR.message ?: "").setLeft("取消", null)
                    .setRight("联系客服", object : CommonDialog4.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            CommonUtils.openCall(thisContext, "400-555-0100")
                            dialog.dismissAllowingStateLoss()
                        }
                    }).show(supportFragmentManager)
            603 -> CommonDialog4.newInstance().setContentTextViewGravity(Gravity.START).setTitle(baseHR.message ?: "").setLeft("取消", null)
                    .setRight("联系客服", object : CommonDialog4.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            CommonUtils.openCall(thisContext, "400-555-0100")
                            dialog.dismissAllowingStateLoss()
                        }
                    }).show(supportFragmentManager)
            else -> super.apiError(baseHR)
        }
    }

    /**
     * getEventMessage calls this with the authorization code as openId. The map always carries
     * type 1 whatever type is passed.
     */
    private fun thirdLogin(type: String, openId: String) {
        val map: MutableMap<String, String> = HashMap()
        map["type"] = "1"
        map["openId"] = openId
        mPresenter.thirdLogin(map)
    }

    /**
     * Each tick reads the seconds back from the button text and strips the s. It then either shows
     * one second less and reposts itself after 1000 ms, or restores the label and re-enables the
     * button. Starting at 60s the label steps 59s down to 1s, and the tick that reads 1 restores
     * the label. The handler is bound to the looper of the thread that constructs the activity.
     */
    var mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val time = findViewById<TextView>(R.id.tv_getcode).text.toString().trim().replace("s", "").toInt()
            if (time - 1 > 0) {
                findViewById<TextView>(R.id.tv_getcode).text = (time - 1).toString() + "s"
                sendEmptyMessageDelayed(0, 1000)
            } else {
                findViewById<TextView>(R.id.tv_getcode).text = "验证码"
                findViewById<TextView>(R.id.tv_getcode).isEnabled = true
            }
        }
    }

    /**
     * The text must be 60s before the first tick, because the handler parses it as its starting
     * value.
     */
    private fun startCodeView() {
        findViewById<TextView>(R.id.tv_getcode).text = "60s"
        findViewById<TextView>(R.id.tv_getcode).isEnabled = false
        mHandler.sendEmptyMessageDelayed(0, 1000)
    }

    override fun onDestroy() {
        // Drops pending countdown ticks so none touches views after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Stores the user, runs member binding with the stored link value and posts an EVENT_FINISH
     * event addressed to FrameActivityMain. It then starts a new FrameActivityMain and closes this
     * screen.
     */
    override fun resultLogin(loginHR: UserDomain) {
        MyViewTool.setUserDomain(loginHR)
        //极光
        val jmLinkValue = Config.getJMLinkValue()
        CommonApiUtils.executeMemberBinding(jmLinkValue, null)
        CommonUtils.loginSuccess(loginHR)
        sendEventBus(EventMessage(FrameActivityMain::class.java, "EVENT_FINISH", "EVENT_FINISH"))
        goActivity(FrameActivityMain::class.java)
        finish()
    }

    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        Logger.e("YiBai", "SplashLogin-eventMessage:----->$message")
        // Only EVENT_WX_AUTHORIZE_CODE is acted on. Its text is kept in wx_login_code and sent on
        // through thirdLogin.
        if ("EVENT_WX_AUTHORIZE_CODE" == message.method) {
            social_type = "" + LoginPresent.TYPE_WX
            wx_login_code = message.text
            thirdLogin(social_type, message.text)
        }
    }

    override fun resultGetCode() {
        showToast("发送成功")
    }

    /**
     * Stores the openid returned by the server and switches to bind mode, so the next login click
     * sends the openid along with the phone and code.
     */
    override fun resultBindPhone(openid: String) {
        dismissProgressDialog()
        showToast("请先绑定手机号")
        wx_login_openid = openid
        setBindMode()
    }

    /**
     * Follows the same rule as the two back controls.
     */
    override fun onBackPressed() {
        if (loginMode || isFromOneClickWechat) {
            finish()
        } else {
            setLoginMode()
        }
    }

    /**
     * Bind and register mode set the same views and differ only in title, button label and
     * bindThirdLogin. Both hide the third-party row with INVISIBLE, so the row keeps its space.
     */
    private fun setBindMode() {
        loginMode = false
        bindThirdLogin = true
        setMyRightText("")
        findViewById<TextView>(R.id.tv_regist_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_regist_title).text = "绑定手机号"
        findViewById<LinearLayout>(R.id.ll_regist_web).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_third).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_login).text = "立即绑定"
    }

    private fun setRegisterMode() {
        loginMode = false
        bindThirdLogin = false
        setMyRightText("")
        findViewById<TextView>(R.id.tv_regist_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_regist_title).text = "手机号码注册"
        findViewById<LinearLayout>(R.id.ll_regist_web).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_third).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tv_login).text = "立即注册"
    }

    /**
     * Login mode removes the title with GONE and shows the third-party row again. Unlike the other
     * two modes, it does not call setMyRightText.
     */
    private fun setLoginMode() {
        loginMode = true
        bindThirdLogin = false
        findViewById<LinearLayout>(R.id.ll_regist_web).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_regist_title).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_third).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_login).text = "登录"
    }

    companion object {
        /**
         * Passes the openid in EXTRA_STRING. When the openid is non-empty, intentData and initUI
         * open the screen in bind mode, and back closes it.
         */
        fun goActivity(openid: String) {
            val intent = Intent(UiUtil.context, SplashLoginActivity::class.java)
            intent.putExtra("EXTRA_STRING", openid)
            UiUtil.startActivity(intent)
        }
    }
}
