/*
 * Shows a web page inside a JS-bridge WebView and turns the page's bridge messages into in-app
 * navigation. setUpView wires the toolbar, applies the WebView settings, registers the "jsToYiabi"
 * handler, picks the URL, adds session cookies only when the URL's host matches the default page's
 * host, and then loads it. Bridge payloads are parsed into JsCallbackBean and sent to
 * FrameActivityMain tabs, to UrlScheme, or to a fallback intent. The back key and both back
 * buttons step through WebView history before the activity closes.
 */
package com.pridetro.dance.match.matchcenter.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.google.gson.Gson
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.bean.JsCallbackBean
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.jpush.JPushUtils
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.H5Helper
import com.pridetro.dance.utils.UserHelper
import java.io.Serializable
import java.util.HashMap

/**
 * Uses no presenter, so all behaviour is view-side: page loading, cookies and bridge routing.
 */
class MatchWelfareWebViewActivity : BaseSwipeBackActivity<BasePresenter<BaseView>>() {

    /**
     * Assigned in setUpView after the click listeners are registered. This works because those
     * listeners only run on later taps, after the assignment.
     */
    private lateinit var mWebView: BridgeWebView
    /**
     * Image URL put into the ShareBean when the share menu is tapped.
     */
    private var imageUrl = "http://file.welfare.example/prod/mMarket/sharemini.jpg"


    override fun createPresenter(): BasePresenter<BaseView>? = null

    override fun getLayoutResId(): Int = R.layout.activity_match_welfare_web_view

    override fun setUpView() {
        tvToolbarTitle.text = "活动福利"
        ivLeftBack.click {
            if (mWebView.canGoBack()) mWebView.goBack()
            else finish()

        }
        tvLeft.click {
            if (mWebView.canGoBack()) mWebView.goBack()
            else finish()

        }
        // The settings and the bridge client must be in place before registerHandler and loadUrl
        // run, so this lookup and initWebSetting come first.
        mWebView = findViewById(R.id.web_view)
        initWebSetting()
        setLeft(true, "返回")
        setRightMenu("分享")
        tvRightMenu.click {
            // Share needs a logged-in user. Otherwise the login screen opens and no dialog is
            // shown.
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(thisContext, true)
                return@click
            }
            val bean = ShareBean()
            bean.url = imageUrl
            val dialog = WelfareShareDialog.newInstance().setShareBean(bean)
            dialog.show((thisContext as AppCompatActivity).supportFragmentManager)
        }

        // The page calls this handler with a JSON string. The response callback is never invoked.
        mWebView.registerHandler("jsToYiabi") { data, function ->
            Logger.e("LHF","jsToYiabi = $data")

            handlerJsCallback(data)
        }

        // An empty or missing "url" extra falls back to the default match-welfare page.
        var webUrl=intent.getStringExtra("url")
        if (TextUtils.isEmpty(webUrl)){
            webUrl = H5Helper.getMatchWelfare()
        }
        // Cookies carrying the tokens are only written for the default page's host. Other hosts
        // load without them.
        if (isMatchWelfareHost(webUrl)) {
            syncCookie(webUrl)
        }
        Logger.e("LHF", "要打开的url = $webUrl")
        // Loads after syncCookie so that the first request already carries the cookies.
        mWebView.loadUrl(webUrl!!)
    }


    private fun isMatchWelfareHost(url: String?): Boolean {
        val host = Uri.parse(url ?: return false).host ?: return false
        val defaultHost = Uri.parse(H5Helper.getMatchWelfare() ?: return false).host ?: return false
        return host.equals(defaultHost, ignoreCase = true)
    }

    private fun handlerJsCallback(json: String) {
        val bean = Gson().fromJson<JsCallbackBean>(json, JsCallbackBean::class.java) ?: return

        val uri = Uri.parse(bean.params.routeUrl)
        val queryParameterNames = uri.queryParameterNames
        val map: Map<String, String?> = HashMap()
        for (key in queryParameterNames) {
            val value = uri.getQueryParameter(key)
            (map as HashMap<String, String?>)[key] = value
        }

        val intent = Intent(this, FrameActivityMain::class.java)
        if (!TextUtils.isEmpty(uri.path)) {
            if (uri.path!!.startsWith("/")) {
                val paramPath = if (uri.path == null) "" else uri.path!!.substring(1)
                intent.putExtra("path", paramPath)
            } else {
                intent.putExtra("path", uri.path)
            }
        }
        intent.putExtra("action", uri.host)
        intent.putExtra("parameters", map as Serializable)

        //回到首页
        if (bean.params.routeUrl.contains("Home?tabIndex=0")) {
            val intent = Intent(this, FrameActivityMain::class.java)
            intent.putExtra("action", "HOME")
            startActivity(intent)
            finish()
        } else //打开比赛
            if (bean.params.routeUrl.contains("Home?tabIndex=1")) {
                val intent = Intent(this, FrameActivityMain::class.java)
                intent.putExtra("action", "MATCH")
                startActivity(intent)
                finish()
            } else
                try {
                    // An empty routeUrl does nothing. The prepared intent is only started when
                    // UrlScheme.actionUrl throws.
                    if (!TextUtils.isEmpty(bean.params.routeUrl))
                        UrlScheme.actionUrl(bean.params.routeUrl)
                } catch (e: Exception) {
                    startActivity(intent)
                    finish()
                }
    }

    private fun initWebSetting() {
        val webSettings: WebSettings = mWebView.settings
        mWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY;
        mWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebView.isHorizontalScrollBarEnabled = false//水平不显示
        mWebView.setHorizontalScrollbarOverlay(true)
        mWebView.settings.setSupportZoom(false)
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.javaScriptEnabled = true
        webSettings.setAllowFileAccess(true)
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.setAllowContentAccess(true)
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.textZoom = 100
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE;//关闭webview中缓存
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkLoads = false
        webSettings.setGeolocationEnabled(true)
        // Images load automatically only from Lollipop on.
        webSettings.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        mWebView.webViewClient = object : BridgeWebViewClient(mWebView) {
            // Runs the bridge's own check first. Any other link is handed to an external app with
            // ACTION_VIEW and never loaded here. Failures such as having no matching app are
            // ignored.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (super.shouldOverrideUrlLoading(view, request)) return true
                try {
                    val url = request!!.url
                    val intent = Intent(Intent.ACTION_VIEW, url)
                    startActivity(intent)
                } catch (e: Exception) {
                }
                // Always true, so the WebView itself never follows a non-bridge link.
                return true
            }
        }

    }


    /**
     * Writes five name=value cookies for the URL: os, isOpen, versionApp, token and jPushId. It
     * returns whether CookieManager then reports any cookie string for that URL.
     */
    fun syncCookie(url: String?): Boolean {
        // Below Lollipop, CookieSyncManager must exist before CookieManager is used and must be
        // synced after writing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this)
        }
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.setCookie(url, "os=" + MyViewTool.getOS())
        cookieManager.setCookie(
                url,
                "isOpen=" + Config.getTOKEN_CIPHERTEXT()
        ) //token 密文
        cookieManager.setCookie(
                url, "versionApp=" + UiUtil.getVersionName()
        ) //版本号
        cookieManager.setCookie(url, "token=" + Config.getTOKEN()) //token 明文
        cookieManager.setCookie(url, "jPushId=" + JPushUtils.getRegistrationID(thisContext)) //极光id
        val cookies: String? = cookieManager.getCookie(url)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this).sync()
        }
        return !TextUtils.isEmpty(cookies)
    }


    /**
     * The back key goes to the previous page while WebView history exists. Only then does default
     * handling close the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) { 	  //goBack()表示返回WebView的上一页面
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
