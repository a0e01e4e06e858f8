/*
 * Shows a full-screen, transparent dialog that loads a page in a bridge-enabled WebView and lets
 * that page drive the app. The URL passed to newInstance goes into the fragment arguments, is read
 * back in onCreate, gets cookies attached in syncCookie and is loaded in convertView. Calls from
 * the page through the "jsToYiabi" handler are turned into app actions, and the latest reply
 * callback is kept so keyboard height changes can be reported back to the page. File inputs and
 * location prompts from the page go out to system activities or permission requests, and their
 * results are routed back into the WebView callbacks. The keyboard provider is created in
 * convertView, so onResume, onPause and onDestroy depend on convertView having run first.
 */
package com.pridetro.dance.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.BasePermissionDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.listener.PermissionHandler
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.utils.ToastUtils
import com.pridetro.dance.R
import com.pridetro.dance.bean.PublicH5CallBackBean
import com.pridetro.dance.bean.PublicH5ParamsBean
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.jpush.JPushUtils
import com.pridetro.dance.mine.bean.InputHeightCallback
import com.pridetro.dance.mine.listener.KeyboardHeightObserver
import com.pridetro.dance.mine.listener.KeyboardHeightProvider
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.utils.DispatchHelper

import java.io.File
import java.util.Calendar
import java.util.Locale

class AdvertDialog : BasePermissionDialogFragment(), KeyboardHeightObserver {

    companion object {
        private const val ARG_PARAM_URL = "url"

        @JvmStatic
        fun newInstance(url: String): AdvertDialog {
            val advertDialog = AdvertDialog()
            val bundle = Bundle()
            bundle.putString(ARG_PARAM_URL, url)
            advertDialog.arguments = bundle
            return advertDialog
        }
    }

    /**
     * A single request code is shared by the WebView file chooser and takePhoto, so
     * onActivityResult tells the two flows apart only by which upload callback is set.
     */
    private val REQUEST_CODE = 123

    // 定位使用
    private val LOCATION_PERMISSION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    // 拍照使用
    val IMAGE_PERMISSION = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Stays empty when no argument was given, because onCreate reads it with an empty default.
     */
    private var mUrl = ""

    private lateinit var mWebView: BridgeWebView

    // 接收输入回调  5.0以上
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null

    // 接收回调     5.0以下
    private var mUploadCallbackBelow: ValueCallback<Uri>? = null
    private var imageUri: Uri?= null

    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    /**
     * Reply channel for the last bridge call from the page; it stays null until the page has
     * called the handler at least once, and until then keyboard heights are not reported.
     */
    private var mCallBackFunction: CallBackFunction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Runs before convertView, so mUrl is ready when the page is loaded there.
            mUrl = it.getString(ARG_PARAM_URL, "")
        }
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        setCancelable(true)
        // The keyboard provider is created here, and the lifecycle methods below dereference it
        // with !!, so they need this method to have run first.
        keyboardHeightProvider = KeyboardHeightProvider(requireActivity())

        holder?.let {
            // Starting the provider is posted to the root view so it runs only once that view is
            // attached and laid out.
            it.getView<View>(R.id.root_view).post {
                keyboardHeightProvider!!.start()
            }
            mWebView = it.getView<View>(R.id.web_view) as BridgeWebView

            // The settings and clients have to be in place before loadUrl at the end of this
            // block, or the first page would load without them.
            initWebSetting()
            /**
             * 设置背景透明  1、布局二层背景设置透明  2、webview 背景设置透明  3、webview 用到的H5 网页背景色设置透明
             */
            mWebView.setBackgroundColor(Color.TRANSPARENT)
            // The background drawable may be null, and only an existing one is made fully
            // transparent.
            mWebView.background?.apply {
                alpha = 0
            }

            Logger.e("LHF", "mUrl = $mUrl")

            mWebView.registerHandler("jsToYiabi", object : BridgeHandler {
                override fun handler(data: String?, function: CallBackFunction?) {
                    // The callback is stored before the empty check, so even an empty call from
                    // the page becomes the target for later keyboard height replies.
                    this@AdvertDialog.mCallBackFunction = function
                    Logger.e("LHF", "data = $data")
                    if (TextUtils.isEmpty(data)) {
                        return
                    }
                    // JSON that does not parse gives null and the call is ignored; otherwise the
                    // params are dispatched first and the dialog closes afterwards only when
                    // isClose is 1.
                    GsonUtil.toDomain(data, PublicH5CallBackBean::class.java)?.let {
                        val params: PublicH5ParamsBean = it.params
                        DispatchHelper.startDispatch(this@AdvertDialog, params)
                        if (params.isClose == 1) {
                            dismissAllowingStateLoss()
                        }
                    }
                }
            })

            // Cookies are set before loading, so the first request for the page already carries
            // them.
            syncCookie(mUrl)
            mWebView.loadUrl(mUrl)
        }
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are changed in onStart, after the dialog window exists; the dim is
        // removed and the window fills the screen, which keeps the transparent page over the host
        // screen.
        dialog?.window?.apply {
            attributes?.apply {
                dimAmount = 0.0f
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }.also {
                // Assigning the attributes back is what makes the window apply the changed values.
                attributes = it
            }
        }
    }


    @SuppressLint("WrongConstant")
    private fun syncCookie(url: String): Boolean {
        // The result is true only if reading the cookies back for the URL gives a non-empty
        // string; the value is not used by convertView.
        var sync = false
        // Before Lollipop, the legacy sync manager has to exist before CookieManager is used and
        // must be synced afterwards; on newer versions both steps are skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(requireActivity())
        }
        CookieManager.getInstance().apply {
            // Each setCookie call adds one name=value pair for the URL, so the page receives five
            // separate cookies built from the current app state.
            setCookie(url, "os=${MyViewTool.getOS()}")
            setCookie(url, "isOpen=${Config.getTOKEN_CIPHERTEXT()}")
            setCookie(url, "token=${Config.getTOKEN()}")
            setCookie(url, "jPushId=${JPushUtils.getRegistrationID(requireContext())}")
            setCookie(url, "versionApp=${UiUtil.getVersionName()}")

                //获取cookie
               CookieManager.getInstance().getCookie(url)?.apply {
                   sync = isNotEmpty()
               }

        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(requireActivity()).sync()
        }
        return sync
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSetting() {
        mWebView.settings.apply {
            /**
             * 设置滚动条的样式
             * int SCROLLBARS_INSIDE_OVERLAY = 0;
             * int SCROLLBARS_INSIDE_INSET = 0x01000000;
             * int SCROLLBARS_OUTSIDE_OVERLAY = 0x02000000;
             * int SCROLLBARS_OUTSIDE_INSET = 0x03000000;
             */
            mWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            //水平不显示小方块
            mWebView.isHorizontalScrollBarEnabled = false
            mWebView.setHorizontalScrollbarOverlay(true)
            // 不支持缩放
            setSupportZoom(false)
            //提高渲染的优先级
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            // 使支持Javascript
            javaScriptEnabled = true
            // 设置可以访问文件
            allowFileAccess = true
            // 设置默认的文本编码名称
            defaultTextEncodingName = "utf-8"
            setAllowContentAccess(true)
            // 混合内容只允许http图片等被动内容，不允许http脚本
            mixedContentMode =  WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            pluginState =  WebSettings.PluginState.ON

            // The page may open windows from script without a user gesture.
            setJavaScriptCanOpenWindowsAutomatically(true)
            useWideViewPort = true
            loadWithOverviewMode = true
            // Caching is turned off, so each time the dialog opens the page is fetched again over
            // the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            // 设置允许加载网络资源
            blockNetworkLoads = false
            // 开启获取地理位置
            setGeolocationEnabled(true)
            // 允许自动播放视频
            setMediaPlaybackRequiresUserGesture(false)
            // A fixed 100 keeps the page's text size from following the system font scale.
            textZoom = 100
        }

        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback
            ) {
                Logger.e("LHF", "H5请求 定位H5支持")
                Logger.e("LHF", " H5请求  permission origin is  = $origin")
                // The WebView waits on callback.invoke; each branch answers once, with retain set
                // to false so the decision is not remembered for that origin.
                requestPermission(LOCATION_PERMISSION, object : PermissionHandler() {
                    override fun onGranted() {
                        callback.invoke(origin, true, false)
                    }

                    override fun onDenied(activity: Activity?, permissions: Array<out String>?) {
                        //拒绝权限
                        callback.invoke(origin, false, false)
                    }

                })
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            // For Android 5.0+
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The callback is kept until onActivityResult hands it to chooseAbove; returning
                // true tells the WebView the app will answer it.
                mUploadCallbackAboveL = filePathCallback
                val intent = fileChooserParams?.createIntent()
                startActivityForResult(intent, REQUEST_CODE)
                return true
            }
        }

        mWebView.webViewClient = object : BridgeWebViewClient(mWebView){
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Every navigation is handed to an external app through ACTION_VIEW and returning
                // true keeps the WebView on the current page; if no app can handle the link, the
                // exception is swallowed and nothing happens.
                super.shouldOverrideUrlLoading(view, request)
                try {
                    val intent = Intent(Intent.ACTION_VIEW, request!!.url)
                    startActivity(intent)
                } catch (e: Exception) {
                }
                return true

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                Logger.e("LHF", "网页错误 = ${request?.url}")
                // Only a failure of the main page closes the dialog; errors on images, scripts and
                // other subresources are just logged.
                if (request?.isForMainFrame == true) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    //拍照
    private fun takePhoto() {
        // The photo goes to the public Pictures folder, named IMG_ plus the time formatted with
        // the pattern below.
        val fileDir = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator
        // Create the File where the photo should go
        val date = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
        val fileName = "IMG_$date.jpg"
        val outPutFile = File(fileDir + fileName)
        // The URI is kept in a field because a camera that writes to EXTRA_OUTPUT usually returns
        // no data, and chooseAbove and chooseBelow then fall back to this URI.
        imageUri =  Uri.fromFile(outPutFile)//传递路径

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)//更改系统默认存储路径

        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        // The chooser offers the gallery pick, with the camera capture added as an extra initial
        // choice.
        val chooserIntent = Intent.createChooser(pickIntent, "Image Chooser")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntent))
        startActivityForResult(chooserIntent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // The older single-URI callback is checked first; if neither callback is set, the user
            // only sees a toast and no WebView callback is called.
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data)
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data)
            } else {
                ToastUtils.show(requireContext(), "请求失败")
            }
        }
    }

    private fun chooseBelow(resultCode: Int, data: Intent?) {
        Logger.e("WangJ", "返回调用方法--chooseBelow")
        // Every path ends in exactly one onReceiveValue call, null on cancel or missing data, so
        // the page's pending file request always gets an answer.
        if (Activity.RESULT_OK == resultCode){
            updatePhotos()
            if (null != data) {
                // 从选择系统返回
                val result = data.data
                if (null != result) {
                    Logger.e("WangJ", "系统返回URI：$result")
                    mUploadCallbackBelow!!.onReceiveValue(result)
                }else{
                    mUploadCallbackBelow!!.onReceiveValue(null)
                }
            } else {
                Logger.e("WangJ", "自定义结果：$imageUri")
                mUploadCallbackBelow!!.onReceiveValue(imageUri)
            }
        }else{
            mUploadCallbackBelow!!.onReceiveValue(null)
        }
        mUploadCallbackBelow = null
    }

    private fun chooseAbove(resultCode: Int, data: Intent?) {
        Logger.e("WangJ", "返回调用方法--chooseAbove")
        // Cancel and any other non-OK result send null, which the WebView treats as no file
        // chosen.
        if (Activity.RESULT_OK == resultCode){
            updatePhotos()
            if (null != data) {
                // 从选择系统返回
                val result = data.data
                val clipData = data.clipData
                // A multi-select result comes in clipData; for example two picked images give an
                // array of two URIs, and this case wins over data.data.
                if (null != clipData && clipData.itemCount > 0) {
                    val results = Array(clipData.itemCount) { clipData.getItemAt(it).uri }
                    mUploadCallbackAboveL!!.onReceiveValue(results)
                } else if (null != result) {
                    val results = arrayOf(result)
                    for (i in results.indices) {
                        Logger.e("WangJ", "系统返回URI：" + results[i])
                    }
                    mUploadCallbackAboveL!!.onReceiveValue(results)
                }else{
                    mUploadCallbackAboveL!!.onReceiveValue(null)
                }

            } else {
                Logger.e("WangJ", "自定义结果：$imageUri")
                val callback = mUploadCallbackAboveL!!
                // With no intent data the captured photo URI is sent as a one-item array, or null
                // if takePhoto never set one.
                val results = imageUri?.let { arrayOf(it) }
                callback.onReceiveValue(results)
            }
        }else{
            mUploadCallbackAboveL!!.onReceiveValue(null)
        }

        // Cleared so the next file chooser starts fresh and onActivityResult does not route a
        // later result to this used callback.
        mUploadCallbackAboveL = null
    }

    private fun updatePhotos() {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = imageUri
    }

    override fun onPause() {
        super.onPause()
        // The observer is detached while paused, so keyboard changes in the background are not
        // sent to the page.
        keyboardHeightProvider!!.setKeyboardHeightObserver(null)
    }

    override fun onResume() {
        super.onResume()
        keyboardHeightProvider!!.setKeyboardHeightObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the provider started in convertView; the !! here needs convertView to have run.
        keyboardHeightProvider!!.close()
    }

    /**
     * 界面布局变化动作
     */
    @SuppressLint("LogNotTimber")
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        // Heights of zero or less (keyboard hidden) are ignored, so the page is told only about a
        // visible keyboard.
        if (height > 0) {
            val allScreen = SizeUtils.getAllScreenHeight(requireContext())
            val screen = SizeUtils.getScreenHeight(requireContext())
            // The difference between full and usable screen height is taken as the navigation bar;
            // for example 2340 minus 2210 gives 130, and a keyboard of 800 is sent as an
            // inputHeight of 930.
            val vNavigationBarHeight = allScreen - screen
            val inputHeight = height + vNavigationBarHeight
            Logger.e("LHF", "传递给H5 allScreenHeight = $allScreen")
            Logger.e("LHF", "传递给H5 screenHeight = $screen")
            Logger.e("LHF", "传递给H5 vNavigationBarHeight = $vNavigationBarHeight")
            Logger.e("LHF", "传递给H5 inputHeight = $inputHeight")
            mCallBackFunction?.let {
                val inputHeightCallback = InputHeightCallback()
                inputHeightCallback.code = 1
                inputHeightCallback.params = "$inputHeight"
                // The page gets JSON with code 1 and the height as a string in params, through the
                // callback from its most recent bridge call.
                mCallBackFunction?.onCallBack(Gson().toJson(inputHeightCallback))
            }
        }
    }

    override fun intLayoutId(): Int {
        // Layout that the base dialog inflates; it must contain root_view and web_view, which
        // convertView looks up.
        return R.layout.dialog_advert
    }
}
