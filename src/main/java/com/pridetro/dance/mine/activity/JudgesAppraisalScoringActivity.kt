/*
 * Hosts a web page in a bridged WebView and lets that page drive audio recording on the device.
 * The page calls the single "jsToYiabi" bridge handler, and handlerJsCallback reads a plugin name
 * and function name from its JSON to either request permissions and start recording or stop it.
 * The most recent bridge callback is kept in mCallBackFunction and reused for every reply: the
 * permission result, keyboard heights from KeyboardHeightProvider, and the finished MP3 as a
 * base64 data URI with its duration. isStart and isPause track the recorder through record, pause
 * and resume toggles and lifecycle events, and full-screen video from the page is shown in its own
 * layout in landscape.
 */
package com.pridetro.dance.mine.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioFormat
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.aldelin.framework.activity.BasePermissionActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.FileUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SDCardUtils
import com.aldelin.framework.utils.SizeUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.bean.req.JudgesScoringToJsBean
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.jpush.JPushUtils
import com.pridetro.dance.mine.bean.InputHeightCallback
import com.pridetro.dance.mine.listener.KeyboardHeightObserver
import com.pridetro.dance.mine.listener.KeyboardHeightProvider
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.utils.PermissionHelper
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener

import java.io.File

import org.json.JSONObject

/**
 * Implements KeyboardHeightObserver so the keyboard provider can report heights, which are
 * forwarded to the page; the observer is only attached between onResume and onPause.
 */
class JudgesAppraisalScoringActivity : BasePermissionActivity<BasePresenter<BaseView>>(),
    KeyboardHeightObserver {
    private var mWebView: BridgeWebView? = null
    private var mLoadView: RelativeLayout? = null
    private var mFullScreenLayout: FrameLayout? = null
    /**
     * True after doPlay has paused a recording; cleared only by doStop, so it stays true after a
     * later resume.
     */
    private var isPause = false
    /**
     * True while doPlay has the recorder started or resumed; a getSoundAuth request is ignored
     * while this is set.
     */
    private var isStart = false
    /**
     * Holds the callback of the latest "jsToYiabi" call; every later reply to the page, including
     * keyboard heights and recording results, goes through this one callback until the page calls
     * again.
     */
    var mCallBackFunction: CallBackFunction? = null

    //全屏视频视图
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * The page loaded in the WebView; syncCookie writes the session cookies for this same URL
     * before it loads.
     */
    private var mUrl = "https://webapp.scoring.example/webapp/dist/certification"
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    /**
     * The recorder is a process-wide singleton, so its state and listeners are shared with any
     * other user of RecordManager.
     */
    val recordManager: RecordManager

    init {
        recordManager = RecordManager.getInstance()
    }

    /**
     * Set to the last file the recorder produced; read inside the MediaPlayer prepared listener
     * when building the reply.
     */
    private var mRecordFile: File? = null
    /**
     * Length of the last recording in milliseconds, as reported by MediaPlayer.
     */
    private var mDuration = 0
    /**
     * Back leaves full-screen video first; otherwise it closes the activity rather than navigating
     * back in the WebView history.
     */
    override fun onBackPressed() {
        if (mFullScreenLayout!!.visibility == View.VISIBLE) {
            changePortrait()
        } else {
            finish()
        }
    }

    override fun setUpView() {
        tvToolbarTitle.text = ""
        setLeft(true, "返回")
        toolbarRootView.setBackgroundColor(getCompatColor(R.color.colorFF))
        mWebView = findViewById(R.id.web_view)
        mLoadView = findViewById(R.id.rl_progress)
        mFullScreenLayout = findViewById(R.id.fl_full_screen_video)
        visible(mLoadView!!)

        //键盘高度监听
        keyboardHeightProvider = KeyboardHeightProvider(this)
        // Started in a post so it runs after the root view is attached, because the provider needs
        // a laid-out window to measure the keyboard.
        findViewById<View>(R.id.root_view).post { keyboardHeightProvider!!.start() }

        //WebView设置
        initWebSetting()
        //JsBridge
        mWebView!!.registerHandler("jsToYiabi") { data, callBackFunction ->
            Logger.e("LHF", "data = $data")
            // Replaces any earlier callback, so replies always go to the page's most recent
            // request.
            mCallBackFunction = callBackFunction
            handlerJsCallback(data)
        }
        // Cookies must be in CookieManager before loadUrl, otherwise the first request goes out
        // without the token and other values.
        syncCookie(mUrl)
        mWebView!!.loadUrl(mUrl)
        // Empties the recording directory on every setup, so files left from an earlier session
        // are not kept; initRecord later writes into this same directory.
        clearRecordFileTemp()
    }

    /**
     * Deletes the directory returned by SDCardUtils.getRecordAudioDir, the same path initRecord
     * passes to the recorder.
     */
    private fun clearRecordFileTemp() {
        val recordAudioDir = SDCardUtils.getRecordAudioDir(getThisContext())
        SDCardUtils.deleteFile(File(recordAudioDir))
    }

    /**
     * Expects JSON such as {"pluginname":"GetInputHeightVc","funname":"getSoundAuth"}; an empty
     * string is ignored, while getString throws if either key is missing. Any other plugin or
     * function name does nothing.
     */
    private fun handlerJsCallback(data: String) {
        if (TextUtils.isEmpty(data)) return
        val jsonObject = JSONObject(data)
        val pluginname = jsonObject.getString("pluginname")
        if ("GetInputHeightVc" == pluginname) {
            val funname = jsonObject.getString("funname")
            if (funname == "getSoundAuth") {
                // Skipping the request while recording keeps a second permission round from
                // restarting an active recording.
                if (!isStart) {
                    askForPermission()
                }
            } else if (funname == "stopSound") {
                // Stopping makes the recorder hand its file to the result listener set in
                // initRecordEvent, which sends the recording back to the page.
                doStop()
            }
        }
    }


    /**
     * Both the toolbar back arrow and the left text navigate back inside the WebView history when
     * possible and close the activity only at the first page.
     */
    private fun setClickListener() {
        click(ivLeftBack) {
            if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()
            } else {
                finish()
            }
        }

        click(tvLeft) {
            if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()
            } else {
                finish()
            }
        }

    }

    private fun initWebSetting() {
        val webSetting = mWebView!!.settings
        mWebView!!.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        mWebView!!.isHorizontalScrollBarEnabled = false//水平不显示滚动条
        mWebView!!.setHorizontalScrollbarOverlay(true)
        webSetting.setSupportZoom(false) //不支持缩放
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH) //提高渲染的优先级
        webSetting.javaScriptEnabled = true //启用JS
        webSetting.allowFileAccess = true // 允许访问文件
        webSetting.defaultTextEncodingName = "utf-8" //设置编码格式
        webSetting.allowContentAccess = true
        webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE // 设置混合内容模式，HTTPS页面只加载HTTP图片和媒体，不加载HTTP脚本
        webSetting.pluginState = WebSettings.PluginState.ON // 启用插件
        webSetting.javaScriptCanOpenWindowsAutomatically = true //允许JS自动打开窗口
        webSetting.useWideViewPort = true //设置webview推荐使用的窗口，使html界面自适应屏幕
        webSetting.loadWithOverviewMode = true
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE //不使用缓存,总是从网络加载
        webSetting.domStorageEnabled = true //开启 DOM storage API 功能
        webSetting.blockNetworkLoads = false // 保证可以从网络加载资源
        webSetting.setGeolocationEnabled(true)
        webSetting.mediaPlaybackRequiresUserGesture = false // 不需要用户手势触发即可播放媒体
        webSetting.textZoom = 100

        // Shows the page title in the toolbar and moves the page's full-screen video into
        // mFullScreenLayout.
        mWebView!!.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                tvToolbarTitle.text = title
            }

            //视频播放相关的方法
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                // Only one full-screen view is kept; a second request is refused at once by
                // telling WebView its view is already hidden.
                if (mCustomView != null) {
                    callback!!.onCustomViewHidden()
                    return
                }
                mCustomView = view!!
                mCustomView?.let {
                    visible(it)
                }
                mCustomViewCallback = callback!!
                mFullScreenLayout!!.addView(mCustomView)
                visible(mFullScreenLayout!!)
                mFullScreenLayout!!.bringToFront()
                // Forces landscape and hides the status and navigation bars with sticky immersive
                // flags for the video; changePortrait restores portrait.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE //横屏
                view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                changePortrait()
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback
            ) {
                // Grants location access to the asking origin for this prompt only, since the last
                // argument tells WebView not to remember the decision.
                callback.invoke(origin, true, false)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }
        })
        // The client is a BridgeWebViewClient built on this WebView, which the jsbridge library
        // uses to deliver handler calls.
        mWebView!!.setWebViewClient(object : BridgeWebViewClient(mWebView) {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // The value returned by the bridge client is not used; every navigation request is
                // then handed to an external ACTION_VIEW activity, and returning true keeps the
                // WebView itself from loading it.
                super.shouldOverrideUrlLoading(view, request)
                try {
                    val uri = request!!.url
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (ignored: Exception) {
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The loading overlay is hidden both when the page finishes and when a request
                // fails, so it never stays up after an error.
                gone(mLoadView!!)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                gone(mLoadView!!)
            }
        })
    }

    /**
     * Undoes onShowCustomView in reverse order: detach and clear the video view, hide the layout,
     * tell WebView the view is gone, then return to portrait. With no custom view it returns at
     * once.
     */
    private fun changePortrait() {
        if (mCustomView == null) {
            return
        }
        mCustomView!!.visibility = View.GONE
        mFullScreenLayout!!.removeView(mCustomView)
        mCustomView = null
        mFullScreenLayout!!.visibility = View.GONE
        try {
            // Any exception from the page's callback is ignored so the orientation is still
            // restored.
            mCustomViewCallback!!.onCustomViewHidden()
        } catch (ignored: Exception) {
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //竖屏
    }

    /**
     * Requests camera, audio recording and audio settings on every API level, plus
     * READ_MEDIA_IMAGES, VIDEO and AUDIO from API 33 and external storage read and write below it.
     */
    private fun askForPermission() {
        val permissionList: MutableList<String> = ArrayList()
        permissionList.add(Manifest.permission.CAMERA)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Logger.e("LHF", ">= 33")
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO)
            permissionList.add(Manifest.permission.READ_MEDIA_AUDIO)
            permissionList.add(Manifest.permission.RECORD_AUDIO)
            permissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        } else {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.RECORD_AUDIO)
            permissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        }
        PermissionHelper.requestPermission(
            getThisContext(),
            object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    // Only full approval starts recording; on any denial the page receives code
                    // "0" and params "0".
                    if (allGranted) {
                        // The recorder is set up before the reply so its format and directory are
                        // in place before doPlay starts it.
                        initRecord()
                        Logger.e("LHF", "onGranted")
                        val map: MutableMap<String, String?> = HashMap()
                        map["code"] = "1"
                        map["params"] = "1"
                        val gson = Gson()
                        val json = gson.toJson(map)
                        Logger.e("LHF", "onGranted json = $json")
                        // After a 500 ms delay the page is told code "1", params "1", and then
                        // recording begins; if the recorder is not idle it is stopped first so a
                        // fresh recording starts instead of toggling the old one into pause.
                        Handler().postDelayed({
                            mCallBackFunction!!.onCallBack(json)
                            if (recordManager.state == RecordHelper.RecordState.IDLE) {
                                doPlay()
                            } else {
                                doStop()
                                doPlay()
                            }
                        }, 500)
                    } else {
                        showToast("授权失败!")
                        val map: MutableMap<String, String?> = HashMap()
                        map["code"] = "0"
                        map["params"] = "0"
                        val gson = Gson()
                        val json = gson.toJson(map)
                        mCallBackFunction!!.onCallBack(json)
                    }
                }
            }, permissionList
        )
    }


    //设置 Cookie
    fun syncCookie(url: String?): Boolean {
        // CookieSyncManager is needed only below Lollipop, where cookies are flushed with sync();
        // newer versions use CookieManager alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(url, "os=" + MyViewTool.getOS())
        cookieManager.setCookie(url, "isOpen=" + Config.TOKEN_CIPHERTEXT)
        cookieManager.setCookie(url, "token=" + Config.TOKEN)
        cookieManager.setCookie(url, "versionApp=" + UiUtil.getVersionName())
        cookieManager.setCookie(url, "jPushId=" + JPushUtils.getRegistrationID(getThisContext()))
        val newCookie = cookieManager.getCookie(url)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) CookieSyncManager.createInstance(this).sync()
        // Returns true when any cookie string can be read back for the URL; the caller does not
        // use the result.
        return !TextUtils.isEmpty(newCookie)
    }

    override fun onPause() {
        super.onPause()
        // Detaching the observer stops keyboard height reports while the activity is not in front.
        keyboardHeightProvider!!.setKeyboardHeightObserver(null)
    }

    override fun onResume() {
        super.onResume()
        keyboardHeightProvider!!.setKeyboardHeightObserver(this)
        // A recording paused by onStop (isPause true, isStart false) is resumed; in every other
        // state the recorder is stopped. initRecordEvent then sets the recorder listeners again,
        // replacing the previous ones.
        if (isPause && !isStart) {
            doPlay()
        } else {
            doStop()
        }
        initRecordEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the recorder before the WebView goes, so no recording keeps running after the
        // activity is gone.
        doStop()
        keyboardHeightProvider!!.close()
        mWebView?.destroy()
    }

    /**
     * Heights of zero or below, such as a closed keyboard, are not reported. The navigation bar
     * height is added to the keyboard height: with a keyboard of 800, a full screen height of 2400
     * and a usable height of 2280, the bar is 120 and the page gets code 1 with params "920".
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        if (height > 0) {
            val allScreenHeight = SizeUtils.getAllScreenHeight(getThisContext())
            val screenHeight = SizeUtils.getScreenHeight(getThisContext())
            val vNavigationBarHeight = allScreenHeight - screenHeight
            val inputHeight = height + vNavigationBarHeight
            Logger.e("LHF", "传递给H5 allScreenHeight = $allScreenHeight")
            Logger.e("LHF", "传递给H5 screenHeight = $screenHeight")
            Logger.e("LHF", "传递给H5 vNavigationBarHeight = $vNavigationBarHeight")
            Logger.e("LHF", "传递给H5 inputHeight = $inputHeight")
            if (mCallBackFunction != null) {
                val callback = InputHeightCallback()
                callback.code = 1
                callback.params = inputHeight.toString()
                if (mCallBackFunction != null) {
                    mCallBackFunction!!.onCallBack(Gson().toJson(callback))
                }
            }
        }
    }

    /**
     * Configures the shared recorder for MP3 at 16000 Hz with 16-bit PCM, writing to the directory
     * cleared in setUpView.
     */
    private fun initRecord() {
        //init 建议在Application中
        recordManager.init(MyApplication.getInstance(), false)
        //根据需求设置参数
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3) //录音格式
        recordManager.changeRecordConfig(recordManager.recordConfig.setSampleRate(16000)) //采样率
        recordManager.changeRecordConfig(
            recordManager.recordConfig.setEncodingConfig(
                AudioFormat.ENCODING_PCM_16BIT
            )
        ) //编码
        val dir = SDCardUtils.getRecordAudioDir(getThisContext())
        Logger.e("LHF", "录音文件 = $dir")
        recordManager.changeRecordDir(dir)
        initRecordEvent()
    }

    /**
     * Listeners are set on the singleton recorder, so each call replaces the previous pair rather
     * than adding to it.
     */
    private fun initRecordEvent() {
        recordManager.setRecordStateListener(object : RecordStateListener {
            override fun onStateChange(state: RecordHelper.RecordState) {
                Logger.e("LHF", "onStateChange = " + state.name)
            }

            override fun onError(error: String) {
                Logger.e("LHF", "onError = $error")
            }
        })
        recordManager.setRecordResultListener(object : RecordResultListener {
            // Missing or absent files are ignored. MediaPlayer is used only to read the duration
            // and is released straight after.
            override fun onResult(result: File?) {
                if (result != null && result.exists()) {
                    mRecordFile = result
                    try {
                        val player = MediaPlayer()
                        player.setDataSource(result.absolutePath)
                        player.prepareAsync()
                        player.setOnPreparedListener { mp ->
                            Logger.e(
                                "LHF",
                                "当前线程 = " + Thread.currentThread().name
                            )
                            try {
                                mDuration = player.duration
                                player.release()
                                if (mDuration > 0 && mRecordFile != null) {
                                    //回传给H5的录音数据
                                    val jsBean = JudgesScoringToJsBean()
                                    val paramsBean = JudgesScoringToJsBean().ParamsBean()
                                    // Duration is sent in seconds as text: 3500 ms becomes "3.5".
                                    paramsBean.duration = (mDuration / 1000.0f).toString()
                                    // The file is sent inline as a data URI, so the JSON grows
                                    // with the length of the recording.
                                    paramsBean.base64Str =
                                        "data:audio/mp3;base64," + FileUtils.fileToBase64(
                                            mRecordFile!!
                                        )
                                    jsBean.code = "1"
                                    jsBean.params = paramsBean
                                    val json = Gson().toJson(jsBean)
                                    Logger.e("LHF", "json = $json")
                                    if (mCallBackFunction != null) {
                                        mCallBackFunction!!.onCallBack(json)
                                    }
                                }
                            } catch (e: Exception) {
                                Logger.e("LHF", "e = " + e.message + " ; result = " + result.length())
                                // The toast is posted to the UI thread because this handler may
                                // run on another thread.
                                runOnUiThread {
                                    MyViewTool.showCustomToast("麦克风初始化失败, 请重新进入")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.e("LHF", "e = " + e.message + " ; result = " + result.length())
                        runOnUiThread {
                            MyViewTool.showCustomToast("麦克风初始化失败, 请重新进入")
                        }
                    }
                }
            }
        })
    }

    /**
     * Resets both flags, so the next doPlay starts a new recording instead of resuming.
     */
    fun doStop() {
        recordManager!!.stop()
        isStart = false
        isPause = false
    }

    /**
     * Cycles through three states: from idle it starts, from recording it pauses, and from paused
     * it resumes. For example start, pause and resume give isStart true, then false with isPause
     * true, then true again with isPause still true.
     */
    fun doPlay() {
        //开始 暂停 继续   录音状态处理
        if (isStart) {
            recordManager!!.pause()
            isPause = true
            isStart = false
        } else {
            if (isPause) {
                recordManager!!.resume()
            } else {
                recordManager!!.start()
            }
            isStart = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Toggles a running recording into pause while the activity is hidden, so that onResume
        // can resume it.
        if (recordManager!!.state == RecordHelper.RecordState.RECORDING) {
            doPlay()
        }
    }

    /**
     * No presenter is used; the activity handles everything itself.
     */
    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_judges_appraisal_scoring
    }
}
