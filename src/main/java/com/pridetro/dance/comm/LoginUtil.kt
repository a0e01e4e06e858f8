/*
 * Runs the app's sign-in flows from one shared object: a one-tap login through the JVerification
 * SDK on a customised auth page, and a WeChat authorization whose code arrives over RxBus and is
 * exchanged with the backend. loginAuth registers the object on EventBus, checks that the SDK is
 * usable, builds the page and hands the returned token to requestLoginOneKey. The custom view's
 * WeChat button runs wechatLogin, registerRxBus and wxLogin, and the code that comes back goes to
 * thirdLogin. On success both server paths post a finish event to the main frame, close the auth
 * page through dismissJVLoginAuth, store the user with CommonUtils.loginSuccess and open
 * FrameActivityMain, while several failure branches fall back to SplashLoginActivity.
 */
package com.pridetro.dance.comm

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jzvd.Jzvd

import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.business.net.CommonApiRequestCallBackFailed
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.dialog.CommonAlertDialog4
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.login.activity.LoginErrorActivity
import com.pridetro.dance.login.bean.event.WxLoginEvent
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.activity.logo.LoadingActivity
import com.pridetro.dance.ui.activity.logo.SplashLoginActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.logo.login.LoginPresent
import com.pridetro.dance.ui.widget.pullload.DensityUtil
import com.pridetro.dance.utils.CommonUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth

import io.reactivex.functions.Consumer

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * As a Kotlin object it has a single instance, so the fields below keep their values between login
 * attempts, and this same instance is the subscriber that EventBus registers and unregisters.
 */
object LoginUtil {

    /**
     * JvmStatic lets Java callers use LoginUtil.loginAuth() without going through INSTANCE.
     */
    @JvmStatic
    fun loginAuth() {
        // The guard is needed because greenrobot EventBus throws if the same subscriber is
        // registered twice, and loginAuth can run again before dismissJVLoginAuth has unregistered
        // it.
        if (!EventBus.getDefault().isRegistered(LoginUtil)) {
            EventBus.getDefault().register(LoginUtil)
        }
        // Any playing video is released before the auth page opens, and exceptions are swallowed
        // so a player error cannot stop the login.
        try {
            Logger.e("LHF","loginAuth")
            Jzvd.releaseAllVideos()
        } catch (e: Exception) {

        }

        // The application context is stored in the shared field and reused by the SDK calls below.
        context = MyApplication.getInstance().context
        val sdkAvailable: Boolean
        try {
            // If the availability check throws or returns false, the user is sent to
            // SplashLoginActivity and no auth page is built.
            sdkAvailable = JVerificationInterface.checkVerifyEnable(context)
        } catch (e: Exception) {
            Logger.e(LOG_TAG, "一键登录异常checkVerifyEnable===")
            MyViewTool.goactivity(SplashLoginActivity::class.java)
            return
        }

        if (!sdkAvailable) {
            Logger.e(LOG_TAG, "LOG_TAG, 当前网络环境不支持认证")
            MyViewTool.goactivity(SplashLoginActivity::class.java)
            return
        }
        val inflater = LayoutInflater.from(context)

        // The view is inflated with a null parent, so it gets no layout params from XML and the
        // code below sets them itself.
        val oneKeyLogin = inflater.inflate(R.layout.layout_onclick_login, null)
        val onClickLoginTv = oneKeyLogin.findViewById<TextView>(R.id.onClickLoginTv)

        // setFlags replaces the whole flag set with underline only, which is why anti-aliasing is
        // switched back on in the next line.
        onClickLoginTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG)
        onClickLoginTv.getPaint().setAntiAlias(true)


        // The custom view is wrap-content and centred horizontally, 300dp below the top of the
        // auth page's RelativeLayout.
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, DensityUtil.dip2px(context, 300f), 0, 0)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        oneKeyLogin.layoutParams = layoutParams

        // The WeChat button starts the WeChat flow and leaves the auth page open until thirdLogin
        // gets a result.
        click(oneKeyLogin.findViewById(R.id.onClickLoginWxLl)) {
            wechatLogin()
        }


        // An empty string shows no toast, but dismiss still opens SplashLoginActivity and closes
        // the auth page, which lets the user log in another way.
        click(oneKeyLogin.findViewById(R.id.onClickLoginPhoneLl)) {
            dismiss("")
        }

        // Sizes are converted from dp: the login button is 80dp wide and 16dp high, the number
        // uses size 24, and the two privacy links point at the Config service URLs.
        val uiConfigBuild = JVerifyUIConfig.Builder().addCustomView(oneKeyLogin, false, JVerifyUIClickCallback { context, view ->
            Logger.e("LHF", "点击了=================-")
        }).setNavColor(Color.parseColor("#FCC800")).setPrivacyNavColor(Color.parseColor("#FCC800")).setLogBtnImgPath("ic_on_click_login").setLogBtnText("一键登录").setLogBtnTextColor(Color.WHITE).setLogBtnImgPath("shape_one_key_login_btn_bg").setNumberColor(Color.parseColor("#424242")).setNumberSize(24).setLogBtnWidth(DensityUtil.dip2px(UiUtil.getContext(), 80.0f)).setPrivacyState(false)
                .setLogBtnHeight(DensityUtil.dip2px(UiUtil.getContext(), 16.0f)).setAppPrivacyColor(Color.parseColor("#484848"), Color.parseColor("#FF7E00")).setAppPrivacyOne("隐私政策", Config.SERVICE_PRIVATE).setAppPrivacyTwo("用户协议", Config.SERVICE_SERVICE)
        // With these settings a consent dialog and a custom hint toast appear when the user tries
        // to log in without ticking the privacy checkbox, which setPrivacyState(false) leaves
        // unticked.
        uiConfigBuild.enablePrivacyCheckDialog(true)
        uiConfigBuild.enableHintToast(true, CommonUtils.getCustomToast("请勾选同意后再进行登录"))
        uiConfigBuild.setPrivacyCheckboxSize(25)
        uiConfigBuild.setPrivacyTextSize(12)

        // The UI config has to be set before loginAuth opens the page, or the page would not use
        // this layout.
        JVerificationInterface.setCustomUIWithConfig(uiConfigBuild.build())
        JVerificationInterface.loginAuth(context, false, { code, content, operator ->
            Logger.e(LOG_TAG, "[$code]1111111message=$content, operator=$operator")
            // For code 6000 the code, token and operator go into a fresh Bundle that replaces the
            // previous savedLoginState.
            if (code == 6000) {
                savedLoginState = Bundle()
                savedLoginState.putInt(LOGIN_CODE, code)
                savedLoginState.putString(LOGIN_CONTENT, content)
                savedLoginState.putString(LOGIN_OPERATOR, operator)


                // An empty token closes the page with a toast instead of reaching the server.
                if (content.isNullOrEmpty()) {
                    Logger.e(LOG_TAG, "一键登录token为空")
                    dismiss("一键登录无法调用，请其他方式登录")
                } else {
                    // The non-null assertion holds because the same content was just checked as
                    // non-empty and stored under LOGIN_CONTENT.
                    requestLoginOneKey(savedLoginState.getString(LoginUtil.LOGIN_CONTENT)!!)

                }
            } else if (code != 6002 && code != 6006) {
                // Codes 6002 and 6006 leave the auth page as it is
                dismiss("一键登录失败，请其他方式登录")
            }

        }, object : AuthPageEventListener() {
            // Page events are only logged and do not change the flow.
            override fun onEvent(cmd: Int, msg: String) {
                Logger.e(LOG_TAG, "[onEvent]. [$cmd]message=$msg")
            }
        })
    }

    /**
     * Closes the one-tap flow: an optional toast, then SplashLoginActivity is started before the
     * auth page is closed.
     */
    internal fun dismiss(toastStr: String) {
        if (!TextUtils.isEmpty(toastStr)) {
            MyViewTool.showToast(toastStr)
        }
        MyViewTool.goactivity(SplashLoginActivity::class.java)
        dismissJVLoginAuth()
    }

    /**
     * Every path that closes the auth page comes through here, so closing the page also removes
     * the EventBus registration made in loginAuth.
     */
    internal fun dismissJVLoginAuth() {
        EventBus.getDefault().unregister(LoginUtil)
        JVerificationInterface.dismissLoginAuthActivity(true) { code, desc -> Logger.e(LOG_TAG, "[dismissLoginAuthActivity] code = $code desc = $desc") }
    }

    /**
     * Sends the one-tap token to the server, adding registrationId only when MyViewTool returns a
     * non-empty one.
     */
    private fun requestLoginOneKey(content: String) {

        val map = HashMap<String, String>()
        map["loginToken"] = content
        val registerId = MyViewTool.getRegisterId()
        if (!TextUtils.isEmpty(registerId)) {
            map["registrationId"] = registerId
        }

        CommonApiUtils.loginOnKey(
                object : CommonApiRequestCallBack<UserDomain>() {
                    // Order on success: a finish event addressed to FrameActivityMain, then the
                    // auth page closes, the user is stored, and FrameActivityMain starts again.
                    override fun onSuccess(data: UserDomain?) {
                        Logger.e("LHF", "一键登录成功")
                        EventBus.getDefault().post(EventMessage(FrameActivityMain::class.java, "EVENT_FINISH", "EVENT_FINISH"))
                        LoginUtil.dismissJVLoginAuth()

                        CommonUtils.loginSuccess(data)
                        MyViewTool.goactivity(FrameActivityMain::class.java)
                    }

                    override fun onFailed(baseHR: BaseHR<UserDomain?>) {
                        Logger.e("LHF", "一键登录失败 code = " + baseHR.code);
                        // Codes 600 to 603 open LoginErrorActivity with the code and message and
                        // return early, leaving the auth page open. NEW_TASK is required because
                        // the intent is started from the application context rather than from an
                        // activity.
                        if (baseHR.code == 600 || baseHR.code == 601 || baseHR.code == 602 || baseHR.code == 603) {

                            var intent = Intent(MyApplication.getInstance().context, LoginErrorActivity::class.java);
                            intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.putExtra("code",baseHR.code);
                            intent.putExtra("msg",baseHR.message);
                            MyApplication.getInstance().context.startActivity(intent)
                            return
                        }
                        // Code 5000 only shows the server message and keeps the auth page. Any
                        // other code shows a generic message, closes the page and opens
                        // SplashLoginActivity.
                        if (baseHR.code == 5000) {
                            MyViewTool.showFailMsg(baseHR, "" + baseHR.message)
                        } else {
                            MyViewTool.showFailMsg(baseHR, "一键登录无法调用，请其他方式登录")
                            LoginUtil.dismissJVLoginAuth()
                            MyViewTool.goactivity(SplashLoginActivity::class.java)
                        }
                    }
                }, map)
    }


    const val LOG_TAG = "LoginUtil"

    /**
     * Stays null until loginAuth runs and then holds the application context.
     */
    var context: Context? = null


    /**
     * Both are written only by the RxBus consumer in registerRxBus, from the WeChat event.
     */
    var wx_login_code = ""
    var social_type = ""

    /**
     * Keys under which the one-tap callback stores its code, token and operator in
     * savedLoginState.
     */
    val LOGIN_CODE = "login_code"
    val LOGIN_CONTENT = "login_content"
    val LOGIN_OPERATOR = "login_operator"

    var savedLoginState = Bundle()


    /**
     * For codes 600 and 602 this shows a dialog titled with the server message, with a cancel
     * button and a contact button that opens a call and then closes the dialog. Any other code
     * does nothing.
     */
    private fun loginError(baseHR: BaseHR<UserDomain?>) {

        var context = MyApplication.getInstance().context
        when (baseHR.code) {
            600 -> {
                CommonAlertDialog4(context, R.style.FrameworkBaseDialog).setContentTextViewGravity(Gravity.START or Gravity.LEFT)
                        .setTitleText(baseHR.message ?: "")
                        .setLeft("取消", null)
                        .setRight("联系客服", object : CommonAlertDialog4.OnClickListener {
                            override fun onClick(dialog: Dialog) {
                                CommonUtils.openCall(context, "400-000-0000")
                                dialog.dismiss()
                            }
                        }).show()
            }
            602 -> {
                CommonAlertDialog4(context, R.style.FrameworkBaseDialog).setContentTextViewGravity(Gravity.START or Gravity.LEFT)
                        .setTitleText(baseHR.message ?: "")
                        .setLeft("取消", null)
                        .setRight("联系客服", object : CommonAlertDialog4.OnClickListener {
                            override fun onClick(dialog: Dialog) {
                                CommonUtils.openCall(context, "400-000-0000")
                                dialog.dismiss()
                            }
                        }).show()
            }
        }
    }


    /**
     * =============================================================================================
     * ****************************************微信登陆*****************************************
     * =============================================================================================
     */
    internal fun wechatLogin() {
        // The install check runs before the RxBus subscription, so a device without WeChat only
        // gets a toast.
        if (MyApplication.getInstance().api.isWXAppInstalled()) {
            registerRxBus()
            wxLogin()
        } else {
            MyViewTool.showToast("尚未安装微信")
        }
    }

    /**
     * The consumer acts only while Config.wxLoginSource equals this object's simple name, which
     * wxLogin sets just before sending the request. It clears the source at once, so a later event
     * is ignored unless a new request marks it again.
     */
    private fun registerRxBus() {
        RxBus.getInstance().register(WxLoginEvent::class.java, Consumer<WxLoginEvent> { event ->
            if (event != null && LoginUtil.javaClass.simpleName == Config.wxLoginSource) {
                Config.wxLoginSource = ""
                social_type = LoginPresent.TYPE_WX.toString() + ""
                // An event with an empty code leaves social_type set but makes no server call.
                if (!TextUtils.isEmpty(event.code)) {
                    wx_login_code = event.code
                    thirdLogin(social_type, wx_login_code)
                }
            }
        })
    }

    /**
     * A sticky, main-thread subscriber with priority 100 that ignores any message whose rel is not
     * this class's name.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun eventMessage(message: EventMessage<*>) {
        Logger.e("LoginUtil", "LoginUtil-eventMessage:----->$message")
        if (javaClass.name != message.rel) {
            return
        }
        if ("EVENT_WX_AUTHORIZE_CODE" == message.method) {

        }
    }

    /**
     * Marks this object as the login source before sending the request, so registerRxBus can match
     * the response. The state field is the current time in milliseconds.
     */
    fun wxLogin() {
        var api = MyApplication.getInstance().api
        api.registerApp("YOUR_WX_APP_ID")
        if (!api.isWXAppInstalled) {
            MyViewTool.showToast("您的设备未安装微信客户端")
        } else {
            val source = LoginUtil.javaClass.simpleName
            Config.wxLoginSource = source
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = System.currentTimeMillis().toString() + ""
            api.sendReq(req)
        }
    }

    /**
     * Exchanges the WeChat code with the server. LoadingActivity is shown first and closed by
     * hideLoading at the end of both callbacks.
     */
    internal fun thirdLogin(socialType: String, code: String) {
        showLoading()
        val map = HashMap<String, String>()
        map["type"] = "1"
        map["openId"] = code

        CommonApiUtils.loginWechat2(
                object : CommonApiRequestCallBackFailed<UserDomain> {
                    override fun onSuccess(data: UserDomain?) {
                        EventBus.getDefault().post(EventMessage(FrameActivityMain::class.java, "EVENT_FINISH", "EVENT_FINISH"))
                        LoginUtil.dismissJVLoginAuth()
                        CommonUtils.loginSuccess(data)

                        MyViewTool.goactivity(FrameActivityMain::class.java)

                        hideLoading()

                    }

                    // The auth page is closed first in every failure branch. HTTP_NEED_BIND_PHONE
                    // sends the response data as a string to SplashLoginActivity, and codes 600 to
                    // 603 open LoginErrorActivity as in the one-tap path.
                    override fun onFailed(baseHR: BaseHR<*>) {
                        Logger.e("LHF", "微信登录失败了 code = " + baseHR.code)
                        LoginUtil.dismissJVLoginAuth()
                        if (baseHR.code == BaseHR.HTTP_NEED_BIND_PHONE) {
                            MyViewTool.showToast("请先绑定手机号")
                            SplashLoginActivity.goActivity(baseHR.data.toString())
                        } else if (baseHR.code == 600 || baseHR.code == 601 || baseHR.code == 602 || baseHR.code == 603) {

                            var intent = Intent(MyApplication.getInstance().context, LoginErrorActivity::class.java);
                            intent.flags =  Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.putExtra("code",baseHR.code);
                            intent.putExtra("msg",baseHR.message);
                            MyApplication.getInstance().context.startActivity(intent)

                        } else if (baseHR.code == 5000) {
                            MyViewTool.showFailMsg(baseHR, "" + baseHR.message)
                        } else {
                            MyViewTool.showFailMsg(baseHR, baseHR.message)
                            MyViewTool.goactivity(SplashLoginActivity::class.java)
                        }
                        hideLoading()
                    }
                }, map)
    }

    /**
     * Opens LoadingActivity, which hideLoading later closes.
     */
    private fun showLoading() {
        LoadingActivity.goActivity()
    }

    /**
     * Closes the loading screen by posting an EVENT_FINISH message addressed to LoadingActivity,
     * so no reference to that activity is kept here.
     */
    internal fun hideLoading() {
        EventBus.getDefault().post(EventMessage(LoadingActivity::class.java, "EVENT_FINISH", "EVENT_FINISH"))

    }
}
