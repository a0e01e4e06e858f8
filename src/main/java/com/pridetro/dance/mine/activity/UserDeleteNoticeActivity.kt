/*
 * Shows the account-deletion notice as a web page and lets the user go on to UserDeleteActivity
 * only after ticking the consent box. setUpView wires the views, configures the BridgeWebView
 * through initWebSetting, registers the "jsToYiabi" JS handler, writes session cookies with
 * syncCookie and only then loads mUrl, so the first request already carries them. The
 * WebChromeClient and BridgeWebViewClient built in initWebSetting share the activity's mCustomView
 * and mCustomViewCallback fields to run fullscreen video, and they hide the loading overlay when
 * the page ends or fails. Any link the page navigates to is handed to the system as an ACTION_VIEW
 * intent instead of loading in place.
 */
package com.pridetro.dance.mine.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.aldelin.framework.activity.BasePermissionActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.jpush.JPushUtils
import com.pridetro.dance.ui.base.UiUtil

/**
 * 用户注销须知
 */
class UserDeleteNoticeActivity : BasePermissionActivity<BasePresenter<BaseView>>() {

    /**
     * The same URL is used both to scope the cookies in syncCookie and as the page loaded, so both
     * must stay in step.
     */
    private var mUrl: String = Config.LOGOUT_URL

    /**
     * Non-null only while a fullscreen custom view is attached; onShowCustomView uses it to refuse
     * a second one, and onHideCustomView clears it.
     */
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Replaced by each call the page makes to the "jsToYiabi" handler, so it holds only the most
     * recent callback.
     */
    private var mCallBackFunction: CallBackFunction? = null

    private lateinit var mWebView: BridgeWebView
    private lateinit var mLoadView: RelativeLayout
    private lateinit var mCbGranted: CheckBox
    private lateinit var mTvNext: TextView

    override fun setUpView() {
        setStatusBar(getCompatColor(R.color.colorF2))
        tvToolbarTitle.text = "注销须知"
        setLeft(true, "返回")
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorF2))

        mWebView = findViewById(R.id.web_view)
        mLoadView = findViewById(R.id.rl_progress)
        mCbGranted = findViewById(R.id.cb_granted)
        mTvNext = findViewById(R.id.tv_next)

        // The overlay stays up until onPageFinished or onReceivedError hides it.
        mLoadView.visible()

        // The Next button follows the checkbox, so it is enabled exactly while consent is ticked.
        mCbGranted.setOnCheckedChangeListener { _, isChecked ->
            mTvNext.isEnabled = isChecked
        }

        setClickListener()

        initWebSetting()
        mWebView.registerHandler("jsToYiabi") { data, function ->
            Logger.e("LHF", "data = $data")
            mCallBackFunction = function
        }
        // Cookies must be set before loadUrl, otherwise the first request goes out without the
        // token.
        syncCookie(mUrl)
        mWebView.loadUrl(mUrl)
    }

    /**
     * 初始化点击事件
     */
    private fun setClickListener() {
        mTvNext.setOnClickListener {
            startActivity(Intent(getThisContext(), UserDeleteActivity::class.java))
        }
    }

    private fun initWebSetting() {
        var mWebSettings = mWebView.settings
        mWebView.apply {
            scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
            isHorizontalScrollBarEnabled = false
            setHorizontalScrollbarOverlay(true)
        }

        // Settings are applied before the clients are attached and before any load begins.
        mWebSettings.setSupportZoom(false) //是否可以缩放，默认true
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        mWebSettings.javaScriptEnabled = true //是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        mWebSettings.allowFileAccess = false //不允许访问本地文件
        mWebSettings.defaultTextEncodingName = "utf-8"//设置编码格式
        mWebSettings.allowContentAccess = true
        mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        mWebSettings.pluginState = WebSettings.PluginState.ON
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        mWebSettings.useWideViewPort = true //将图片调整到适合webview的大小
        mWebSettings.loadWithOverviewMode = true //缩放至屏幕的大小
        // Every load fetches from the network, so the notice is never shown from a stale cache.
        mWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebSettings.domStorageEnabled = true
        mWebSettings.blockNetworkLoads = false
        mWebSettings.setGeolocationEnabled(true)
        mWebSettings.mediaPlaybackRequiresUserGesture = false
        // Pins page text at 100 percent regardless of the page's own scaling.
        mWebSettings.textZoom = 100
        mWebView.apply {
            setWebChromeClient(object : WebChromeClient() {

                // Orientation saved when fullscreen starts, restored in onHideCustomView.
                private var mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

                override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                    // Only one custom view at a time; a second request is dismissed at once
                    // through its own callback.
                    if (mCustomView != null) {
                        callback!!.onCustomViewHidden()
                        return
                    }
                    mCustomView = view!!
                    this@UserDeleteNoticeActivity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    //设置可见
                    mCustomView?.run { visible() }
                    mCustomViewCallback = callback!!
                    // Saves the current orientation before forcing landscape so leaving fullscreen
                    // can restore it.
                    mOrientation = requestedOrientation
                    //横屏显示
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    view.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }

                override fun onHideCustomView() {
                    // Guards against a hide with nothing shown; the view is detached and its
                    // callback told before the orientation is restored.
                    if (mCustomView == null) return
                    (mCustomView?.parent as? ViewGroup)?.removeView(mCustomView)
                    mCustomView = null
                    mCustomViewCallback?.onCustomViewHidden()
                    mCustomViewCallback = null
                    requestedOrientation = mOrientation
                }

                override fun onGeolocationPermissionsShowPrompt(
                    origin: String?,
                    callback: GeolocationPermissions.Callback
                ) {
                    // Grants geolocation to every origin for this request only; retain is false,
                    // so the choice is not remembered.
                    callback.invoke(origin, true, false)
                    super.onGeolocationPermissionsShowPrompt(origin, callback)
                }
            })

            setWebViewClient(object : BridgeWebViewClient(mWebView) {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // The superclass result is discarded; every request is sent out as an
                    // ACTION_VIEW intent, and true is returned even when no app can open it, so
                    // the WebView never navigates away from the notice.
                    super.shouldOverrideUrlLoading(view, request)
                    return try {
                        val url = request!!.url
                        val intent = Intent(Intent.ACTION_VIEW, url)
                        startActivity(intent)
                        true
                    } catch (ex: Exception) {
                        true
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    mLoadView.gone()
                }

                // Also hides the overlay on an error, so a failed load does not leave the spinner
                // up.
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    mLoadView.gone()
                }
            })
        }

    }

    /**
     * Writes five cookies (os, isOpen, token, versionApp, jPushId) for the given URL, then reads
     * them back; returns true when the cookie string for that URL is non-empty. Before Lollipop,
     * CookieSyncManager must exist first and is synced afterwards.
     */
    fun syncCookie(url: String?): Boolean {
        //同步cookie
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this)
        }
        val cookieManager = CookieManager.getInstance() //创建
        cookieManager.setCookie(url, "os=" + MyViewTool.getOS()) //指定要修改的cookies
        cookieManager.setCookie(url, "isOpen=" + Config.TOKEN_CIPHERTEXT)
        cookieManager.setCookie(url, "token=" + Config.TOKEN)
        cookieManager.setCookie(url, "versionApp=" + UiUtil.getVersionName())
        cookieManager.setCookie(url, "jPushId=" + JPushUtils.getRegistrationID(getThisContext()))
        val cookies = cookieManager.getCookie(url) //获取
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this).sync()
        }
        return !TextUtils.isEmpty(cookies)
    }

    /**
     * No presenter; the page needs no MVP logic.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_user_delete_notice
    }
}
