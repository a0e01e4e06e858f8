package com.pridetro.dance.index.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.RelativeLayout
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.aldelin.framework.activity.BasePermissionActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.Logger
import com.permissionx.guolindev.PermissionX
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.NotificationAlertDialog
import com.pridetro.dance.index.bean.resp.WeatherResp
import com.pridetro.dance.jpush.JPushUtils
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.utils.NotificationHelper
import com.pridetro.dance.utils.WeatherHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * 天气预报网页
 */
class WeatherWebViewActivity : BasePermissionActivity<BasePresenter<BaseView>>() {

    private var mUrl = ""
    private var jsMethod = ""
    private lateinit var mWebView: BridgeWebView
    private lateinit var mLoadView: RelativeLayout
    private var mCallBackFunction: CallBackFunction? = null
    override fun createPresenter(): BasePresenter<BaseView>? = null


    /**
     * 获取布局文件id
     */
    override fun getLayoutResId(): Int = R.layout.activity_judges_appraisal_scoring

    /**
     * 初始化控件
     */
    override fun setUpView() {
        tvToolbarTitle.text = ""
        setLeft(true, "返回")
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        mWebView = findViewById(R.id.web_view)
        mLoadView = findViewById(R.id.rl_progress)
        mLoadView.visible()
        initWebSetting()

        mWebView.registerHandler("jsToYiabi", object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                Logger.e("LHF", "data = $data")
                mCallBackFunction = function
            }
        })
        mUrl = intent.getStringExtra("urlStr") ?: ""
        jsMethod = intent.getStringExtra("jsMethod") ?: ""
        syncCookie(mUrl)
        Logger.e("LHF", "打开的url = $mUrl")
        mWebView.loadUrl(mUrl)
        checkNotification()
    }


    private fun checkNotification() {
        if (!AppUtils.areNotificationsEnabled(getThisContext())) {
            PermissionX.init(this)
                .permissions(Manifest.permission.POST_NOTIFICATIONS)
                .request { allGranted, _, _ ->
                    if (!allGranted) {
                        if (NotificationHelper.areShowDialog(getThisContext())) {
                            NotificationAlertDialog.newInstance()
                                .setContent("允许通知后可以实时获取最新天气")
                                .show(supportFragmentManager)
                        }
                    }
                }
        }
    }

    /**
     * 绑定事件
     */
    private fun setClickListener() {
        ivLeftBack.click {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            } else finish()
        }
        tvLeft.click {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            } else finish()
        }
    }

    private fun initWebSetting() {
        val settings = mWebView.settings
        mWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        //水平不显示滚动条
        mWebView.isHorizontalScrollBarEnabled = false
        //覆盖模式
        mWebView.setHorizontalScrollbarOverlay(true)
        settings.setSupportZoom(false)
        //提高渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        //是否支持javascript
        settings.javaScriptEnabled = true
        //设置是否允许 WebView 使用 File 协议
        settings.allowFileAccess = true
        //设置默认的文本编码名称,以便在解码html页面时使用
        settings.defaultTextEncodingName = "utf-8"

        //设置内容的访问权限
        settings.allowContentAccess = true
        //允许http和https混合模式的加载
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        //设置是否支持插件
        settings.pluginState = WebSettings.PluginState.ON

        //设置是否支持自动打开新窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        //设置是否使用宽视图端口
        settings.useWideViewPort = true
        //设置是否在概览模式下加载页面
        settings.loadWithOverviewMode = true

        //设置网络缓存
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //设置是否启用DOM存储API
        settings.domStorageEnabled = true
        //设置是否阻止加载网络资源
        settings.blockNetworkLoads = false
        //设置是否启用地理定位
        settings.setGeolocationEnabled(true)
        //设置是否需要手势才能播放媒体
        settings.setMediaPlaybackRequiresUserGesture(false)


        settings.textZoom = 100

        mWebView.webChromeClient = object : WebChromeClient() {

            /**
             * 获取Web页中的标题
             */
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                tvToolbarTitle.text = title
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback
            ) {
                callback.invoke(origin, true, false)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }
        }

        mWebView.webViewClient = object : BridgeWebViewClient(mWebView) {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                super.shouldOverrideUrlLoading(view, request)
                try {
                    val uri = request!!.url
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                }
                return true
            }

            /**
             * 页面加载完成
             */
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!mExecuteJs) {
                    if (TextUtils.isEmpty(jsMethod)) {
                        loadWeatherDetails()
                    } else {
                        mExecuteJs = true
                        view?.loadUrl("javascript:$jsMethod")
                    }
                }
                mLoadView.gone()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                mLoadView.gone()
            }
        }
    }

    private fun loadWeatherDetails() {
        WeatherHelper.currentWeather(116.4, 39.91, object : OnRespListener{
            override fun onResp(resp: BaseResp?) {
                if (resp != null && resp is WeatherResp) {
                    if (resp.code == BaseHR.HTTP_OK && resp.data != null) {
                        jsMethod = resp.data.hideAdStream
                        if (!mExecuteJs) {
                            if (TextUtils.isEmpty(jsMethod)) {
                                return
                            } else {
                                mExecuteJs = true
                                mWebView.loadUrl("javascript:$jsMethod")
                            }
                        }
                    }

                }
            }
        })
    }


    /**
     * 同步Cookie
     *
     * @param url 页面地址
     * @return 是否已存在Cookie
     */
    private fun syncCookie(url: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this)
        }
        val manager = CookieManager.getInstance()
        manager.setCookie(url, "os=" + MyViewTool.getOS())
        manager.setCookie(
            url,
            "isOpen=" + Config.getTOKEN_CIPHERTEXT()
        )
        manager.setCookie(url, "token=" + Config.getTOKEN())
        manager.setCookie(url, "versionApp=" + UiUtil.versionName)
        manager.setCookie(
            url,
            "jPushId=" + JPushUtils.getRegistrationID(getThisContext())
        )
        val newCookie = manager.getCookie(url)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this).sync()
        }

        return !TextUtils.isEmpty(newCookie)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private var mExecuteJs = false

}
