/*
 * Runs the launch screen: it asks for privacy consent once, sends startup requests, offers an app
 * update when the server asks for one, shows a timed advert banner, and then opens
 * FrameActivityMain. loadInitData reads the stored "SP_TIPS" consent flag. If it is set, or once
 * the user accepts the privacy dialog, the advert image is loaded, AppInitEvent is posted and
 * startRequest sends requests through the presenter. The presenter's answer to the init request
 * reaches resultInit, which calls updateApk; that leads to the update dialog or to setAdvertView,
 * and from there to the countdown handler or goFinish. The banner, the countdown value and the
 * notification fields are shared by several callbacks, so their setup order matters.
 */
package com.pridetro.dance.ui.activity.logo

import android.Manifest
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.example.cj.videoeditor.utils.DensityUtils
import com.hyphenate.chat.EMClient
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.PermissionUtils
import com.aldelin.framework.utils.SDCardUtils
import com.aldelin.framework.utils.SizeUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.permissionx.guolindev.PermissionX
import com.pridetro.dance.R
import com.pridetro.dance.bean.AppInitEvent
import com.pridetro.dance.collection.DataCollectionHelper
import com.pridetro.dance.comm.ActionTool
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtilK
import com.pridetro.dance.comm.util.SharedPreferencesTool
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.BannerDomain
import com.pridetro.dance.domain.home.InitDomain
import com.pridetro.dance.domain.home.VideoCategoryDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelper
import com.pridetro.dance.ui.dialog.PrivacyDialog
import com.pridetro.dance.ui.present.logo.splash.SplashContract
import com.pridetro.dance.ui.present.logo.splash.SplashNetModel
import com.pridetro.dance.ui.present.logo.splash.SplashPresent
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.EMUtils
import com.pridetro.dance.utils.IMHelper
import com.pridetro.dance.utils.UserHelper
import com.umeng.analytics.MobclickAgent

import java.io.File

/**
 * Presenter replies arrive through the NetView callbacks below (resultInit,
 * resultUpdateTokenSuccess, resultCategoryDomain, error, apiError), and each of them ends up
 * calling goFinish, showing the reload view, or moving the flow on.
 */
class SplashLogoActivity : BaseFragmentActivity<SplashPresent, SplashNetModel>(), SplashContract.NetView {

    private lateinit var mIvAdvertButton: ImageView
    private lateinit var mTvAction: TextView
    /**
     * Countdown in seconds, replaced by banner.showTime in loadAdvertImage; with 5, mHandler shows
     * the labels for 5 down to 1 one second apart, then reaches 0 and calls goFinish.
     */
    private var ADVERT_SHOW_TIME = 5
    /**
     * Set in startRequest; when non-null, setAdvertView asks for a token refresh, and requestData
     * is delayed until resultUpdateTokenSuccess.
     */
    private var userdomain: UserDomain? = null
    /**
     * Custom notification layout, created in downLoadApk before showNotification uses it, and
     * updated on each progress callback.
     */
    private var remoteViews: RemoteViews? = null
    /**
     * Assigned in showNotification; the download callbacks use it afterwards with !!, so
     * showNotification must run before the download starts.
     */
    private var notificationManagear: NotificationManager? = null
    /**
     * Kept so the download error callback can re-enable the dialog's btn_red view and the user can
     * try again.
     */
    private var updateDialog: AlertDialog? = null

    /**
     * One id is used to post, refresh and cancel the download notification, so each update
     * replaces the same entry.
     */
    val NOTIFY_ID = 0x01
    var CHANNEL_ID = "com_pridetro_dance_channel_1"


    /**
     * Full-screen flags are set before the layout is inflated, and the two lateinit views used by
     * the advert code are bound here.
     */
    override fun initView() {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        try {
            setContentView(R.layout.logo_activity_splash)
            mTvAction = findViewById(R.id.tv_action)
            mIvAdvertButton = findViewById(R.id.ivAdvertButton)
        } catch (e: Exception) {
        }

    }

    /**
     * The consent check in loadInitData is the first step of the startup flow.
     */
    override fun initUI() {
        loadInitData()
    }


    /**
     * The init request carries the app's version number and name, and its reply comes back in
     * resultInit.
     */
    private fun startRequest() {
        mPresenter.requestInit(UiUtil.getVersionNumber(), UiUtil.getVersionName())

        userdomain = MyViewTool.getUserDomain()
        // With no cached user, data is requested straight away; otherwise the request waits for
        // the token refresh that setAdvertView triggers.
        if (userdomain == null) {
            mPresenter.requestData()
        }
    }


    /**
     * Called after the token refresh. If IM is not logged in yet, it logs in, but only when a
     * non-zero member id and a non-empty IM token are both present. Otherwise it gathers numeric
     * conversation ids, asks for those members' details, and adds the current user's own profile
     * to IMHelper.
     */
    override fun resultUpdateTokenSuccess() {
        //im 登录
        if (!EMUtils.isLoggedInBefore()) {
            val memberId = UserHelper.getMemberId()
            val token = UserHelper.getImToken()
            if (memberId != 0 && !TextUtils.isEmpty(token)) {
                //登录环信
                EMUtils.loginWithToken(memberId.toString(), token)
            }

        } else {
            //获取对话列表
            val listString: MutableList<String> = mutableListOf()
            val conversations = EMClient.getInstance().chatManager().allConversations
            for (key in conversations.keys) {
                //获取此会话
                val eachConversation = conversations[key]
                val conversationId = eachConversation!!.conversationId()
                // Ids that fail toLong are skipped by the empty catch; an id like "007" is kept as
                // "7" after the Long round trip.
                try {
                    val tempConversationId = conversationId.toLong()
                    listString!!.add(tempConversationId.toString())
                } catch (e: Exception) {

                }
            }
            //获取会话成员信息
            if (!listString.isEmpty()) {
                IMHelper.getMessageListMemberInfo(listString)
            }
            //添加当前用户信息
            if (UserHelper.isLogin()) {
                val userBean = PublicChatFriendBean()
                userBean.setImage(UserHelper.getMemberHeadImg())
                userBean.memberId = UserHelper.getMemberId()
                userBean.setNickName(UserHelper.getMemberNickName())
                IMHelper.addData(arrayListOf(userBean))
            }
        }
        // Runs after both IM branches, so the data request is sent whether or not an IM login was
        // needed.
        mPresenter.requestData()
        // A failure inside loginSuccess is only logged, so startup goes on.
        try {
            CommonUtils.loginSuccess(MyViewTool.getUserDomain())
        } catch (e: Exception) {
            Logger.e("Splash", "SplashLogoActivity页面 JPush错误")
        }
    }

    /**
     * Hides the loading view and stores the upload duration limit and the random id. updateApk
     * runs before loadAdvertImage, so when no update is needed, setAdvertView uses the banner
     * chosen by the earlier loadAdvertImage call made from loadInitData or from the privacy accept
     * button.
     */
    override fun resultInit(initDomain: InitDomain) {
        setLoadProgressView(false)
        Config.setUPLOADLIMITDURATION(initDomain.updateVersionApp.uploadLimitDuration)
        DataCollectionHelper.setRandomId(initDomain.randomId)
        updateApk(initDomain)
        loadAdvertImage()
    }


    override fun resultSuccess() {

    }


    /**
     * Any event message starts the consent check and the startup requests again.
     */
    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        loadInitData()
    }

    override fun loadInitData() {
        // The flag defaults to false, so on a first launch, or after the user declined, the
        // privacy dialog appears instead of the requests.
        val mIsFirstStart = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)
        if (mIsFirstStart) {
            loadAdvertImage()
            RxBus.getInstance().post(AppInitEvent())
            startRequest()
        } else {
            showPrivacy()
        }
    }

    override fun error() {
        setLoadProgressViewReload()
    }

    /**
     * After the base class handles the API error, startup still moves on to the main screen.
     */
    override fun apiError(baseHR: BaseHR<*>) {
        super.apiError(baseHR)
        goFinish()
    }

    /**
     * An isUpdate of 0 skips the dialog and goes to the advert. A value of 1 passes a non-empty
     * dismiss label, while 2 or any other value passes an empty one. The dialog cannot be closed
     * with back or by tapping outside it.
     */
    private fun updateApk(initDomain: InitDomain) {
        val updateApp = initDomain.updateVersionApp
        val enforce = updateApp.isUpdate
        if (enforce == 0) {
            setAdvertView()
            return
        }
        val concealText: String
        val updateCancel: String
        when (enforce) {
            1 -> {
                concealText = "以后再说"
                updateCancel = "点我立即更新"
            }
            2 -> {
                concealText = ""
                updateCancel = "更新后即可使用"
            }
            else -> {
                concealText = ""
                updateCancel = "更新后即可使用"
            }
        }
        // The first callback continues to the advert flow. The second asks for storage permissions
        // and starts the download.
        val apkUpdateDialog = DialogHelper.getUploadApkDialog(BaseFragmentActivity.activity, updateApp, concealText, updateCancel, { _ ->
            setAdvertView()
        }, { _ ->
            val permissions = arrayListOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The download starts only when both storage permissions are granted; otherwise the
            // denied ones are explained in showPermissionGuideDialog.
            PermissionX.init(
                    this
            )
                    .permissions(
                            *permissions.toTypedArray(),
                    )
                    .request { allGranted, _, deniedList ->
                        if (allGranted) {
                            downLoadApk(updateApp.url, updateApp.versionText)
                        } else {
                            showPermissionGuideDialog(deniedList.toTypedArray())
                        }
                    }
        }, false, false)
        updateDialog = apkUpdateDialog
        apkUpdateDialog.setCancelable(false)
        apkUpdateDialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Fills the permission_tips format string with the app name and a description of the denied
     * permissions. The dialog cannot be cancelled, so the user has to choose between dismissing it
     * and opening the app's system settings page with request code 88.
     */
    internal fun showPermissionGuideDialog(permissions: Array<String>) {
        val permissionDescription = PermissionUtils.getPermissionDescription(permissions)
        val appName = resources.getString(R.string.app_name)
        val message = resources.getString(R.string.permission_tips)
        val realMessage = String.format(message, appName, permissionDescription)
        val builder = AlertDialog.Builder(this).create()
        builder.setTitle("授权帮助")
        builder.setMessage(realMessage)
        builder.setButton(DialogInterface.BUTTON_NEGATIVE, "确定") { di, _ -> di.dismiss() }
        builder.setButton(DialogInterface.BUTTON_POSITIVE, "设置") { di, i ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, 88)
            di.dismiss()
        }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Keeps the text after the last "/" and puts the version in front of it, for example
     * "/d/app.apk" with "2.3.1" gives "2.3.1app.apk". When there is no slash, the index is -1 + 1
     * = 0 and the whole string is kept. An empty or null url gives the current time in
     * milliseconds.
     */
    private fun getFileNameFromUrl(url: String?, lastversion: String): String {
        return if (!TextUtils.isEmpty(url)) {
            val index = url!!.lastIndexOf("/") + 1
            val substring = url.substring(index)
            lastversion + substring
        } else {
            System.currentTimeMillis().toString() + ""
        }
    }


    /**
     * Path of the APK being downloaded, shared by the completion callback and installApp.
     */
    var filePath = ""
    internal fun downLoadApk(fileUrl: String, lastVersion: String) {
        showToast("开始下载最新安装包，请稍等")
        // apk的保存路径
        val dirPath = SDCardUtils.getApkUpdateDir(getThisContext()) + File.separator + "com.pridetro.dance" + File.separator + "apk"
        // Files already in the directory are deleted before the download, so only the new package
        // is kept there.
        val dirFile = File(dirPath)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        } else {
            val files = dirFile.listFiles()
            for (file in files)
                file.delete()
        }

        //获取url后面的文件名字
        val tempPath = Uri.parse(fileUrl).path!!
        val fileNameFromUrl = getFileNameFromUrl(tempPath, lastVersion)
        val apkFile = File(dirFile, fileNameFromUrl)
        filePath = apkFile.path
        // Must be created before showNotification, which attaches it as the custom content view.
        remoteViews = RemoteViews(packageName, R.layout.layout_update_manager_notifaction_progress)
        // 显示通知栏的下载进度
        showNotification()
        FileDownloader.getImpl().create(fileUrl)
                .setPath(filePath)
                .setListener(object : FileDownloadSampleListener() {
                    // Installs from filePath first, then removes the progress notification.
                    override fun completed(task: BaseDownloadTask) {
                        Logger.e("YiBai", filePath!!)
                        installApp(filePath)
                        notificationManagear!!.cancel(NOTIFY_ID)
                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                        // Uses float division, so 512 of 2048 bytes gives 25, shown as "25%" on a
                        // bar whose maximum is 100.
                        val progress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
                        remoteViews!!.setTextViewText(R.id.download_progress_tv, progress.toString() + "%")
                        remoteViews!!.setProgressBar(R.id.download_progress_bar, 100, progress, false)
                        // The same Notification object is posted again so the changed RemoteViews
                        // show up.
                        notificationManagear!!.notify(NOTIFY_ID, mNotification)
                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        notificationManagear?.cancel(NOTIFY_ID)
                        showToast("安装包下载失败，请重试")
                        updateDialog?.findViewById<View>(R.id.btn_red)?.isEnabled = true
                    }
                })
                .start()


    }


    private fun installApp(filePath: String?) {
        val file = File(filePath!!)
        if (!file.exists()) return

        val intent: Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent = Intent("android.intent.action.INSTALL_PACKAGE")
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION//7.0以后，系统要求授权临时访问此文件
            val apkUri = FileProvider.getUriForFile(this, "com.pridetro.dance.fileProvider", file)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent = Intent("android.intent.action.VIEW")
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
    }

    /**
     * Built in showNotification and posted again on each progress update.
     */
    private var mNotification: Notification? = null

    /**
     * 显示通知栏
     */
    private fun showNotification() {
        notificationManagear = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "channel_name"
            val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_MIN)
            channel.enableLights(true)
            channel.lightColor = Color.GREEN
            channel.setShowBadge(false)
            mNotification = Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle("通知栏标题")
                    .setContentText("这是消息通过通知栏的内容")
                    .setCustomContentView(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(Color.parseColor("#FEDA26"))
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                    .setTicker("开始下载")
                    .setOngoing(true)
                    .build()
            notificationManagear!!.createNotificationChannel(channel)
        } else {
            mNotification = NotificationCompat.Builder(this)
                    .setContentTitle("通知栏标题")
                    .setContentText("这是消息通过通知栏的内容")
                    .setCustomContentView(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setColor(Color.parseColor("#FEDA26"))
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                    .setTicker("开始下载")
                    .setOngoing(true)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某種方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                    .setDefaults(8)
                    .build()
        }
        notificationManagear!!.notify(NOTIFY_ID, mNotification)
    }

    /**
     * First entry of the init banner list, set in loadAdvertImage; setAdvertView shows the advert
     * and countdown only when it is non-null.
     */
    var banner: BannerDomain ? = null

    /**
     * 隐私政策
     */
    private fun showPrivacy() {
        val exitPrivacyDialog = PrivacyDialog(this)
        val tvPrivacyTips = exitPrivacyDialog.findViewById(R.id.tv_privacy_tips) as TextView
        val mTvPrivacyExit = exitPrivacyDialog.findViewById(R.id.btn_exit) as TextView
        val mTvPrivacyEnter = exitPrivacyDialog.findViewById(R.id.btn_enter) as TextView
        exitPrivacyDialog.show()
        val text = "欢迎使用艺百！为了保护您的隐私和使用安全，请您务必仔细阅读我们的《用户协议》和《隐私政策》。在确认充分理解并同意后再开始使用此应用。感谢！"
        val mUserProtocolIndex = text.indexOf("《用户协议》")
        val mPrivateProtocolIndex = text.indexOf("《隐私政策》")
        val spannableString = SpannableString(text)
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorPrimary)), mUserProtocolIndex, mUserProtocolIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorPrimary)), mPrivateProtocolIndex, mPrivateProtocolIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(18, true), mUserProtocolIndex, mUserProtocolIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableString.setSpan(AbsoluteSizeSpan(18, true), mPrivateProtocolIndex, mPrivateProtocolIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // The link underline is removed; a tap opens Config.SERVICE_SERVICE in WebBaseActivity.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }

            override fun onClick(tv: View) {
                WebBaseActivity.goActivity(Config.SERVICE_SERVICE)
            }
        }, mUserProtocolIndex, mUserProtocolIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // Same link style as above, but this one opens Config.SERVICE_PRIVATE.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }

            override fun onClick(tv: View) {
                WebBaseActivity.goActivity(Config.SERVICE_PRIVATE)
            }
        }, mPrivateProtocolIndex, mPrivateProtocolIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
        // highlight avoids a colored box on tap.
        tvPrivacyTips.highlightColor = Color.TRANSPARENT
        tvPrivacyTips.movementMethod = LinkMovementMethod.getInstance()
        tvPrivacyTips.text = spannableString

        val display = windowManager.defaultDisplay
        val lp = exitPrivacyDialog.window!!.attributes
        // The dialog width is set to 80% of the display width, for example 864 px on a 1080 px
        // wide display.
        lp.width = (display.width * 0.8).toInt() //设置宽度
        val p = exitPrivacyDialog.window!!.attributes
        exitPrivacyDialog.window!!.attributes = p

        // Declining stores false and closes the screen, so the dialog appears again on the next
        // launch.
        mTvPrivacyExit.setOnClickListener {
            exitPrivacyDialog.dismiss()
            SharedPreferencesTool.setEditor("SP_TIPS", false)
            finish()
        }

        // Accepting does the same as the consented branch of loadInitData and stores true so later
        // launches skip the dialog.
        mTvPrivacyEnter.setOnClickListener {
            loadAdvertImage()
            exitPrivacyDialog.dismiss()
            RxBus.getInstance().post(AppInitEvent())
            SharedPreferencesTool.setEditor("SP_TIPS", true)
            startRequest()
        }
    }


    /**
     * Can be reached from a skip tap, an advert tap, the end of the countdown, the category reply
     * or an API error. Pending countdown messages are removed first so the handler cannot navigate
     * again. The isFinishing check stops a second launch of FrameActivityMain. A non-empty
     * "action" extra is passed on to it.
     */
    private fun goFinish() {
        mHandler.removeMessages(0)
        CommonUtils.loginSuccess(MyViewTool.getUserDomain())
        if (!isFinishing) {
            val action = intent.getStringExtra("action")
            startActivity(Intent(this, FrameActivityMain::class.java).apply {
                if (!TextUtils.isEmpty(action)) {
                    putExtra("action", action)
                }
            })
            finish()
        }
    }

    /**
     * Bound to the looper of the thread that builds the activity. Each dispatch updates tv_skip
     * and schedules the next tick one second later, until the count reaches 0.
     */
    private val mHandler = object : Handler(Looper.myLooper()!!) {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            if (ADVERT_SHOW_TIME > 0) {
                val time = ADVERT_SHOW_TIME
                findViewById<TextView>(R.id.tv_skip)!!.text = "${time}s跳过"
                sendEmptyMessageDelayed(0, 1000)
                ADVERT_SHOW_TIME--
            } else {
                goFinish()
            }
        }
    }

    override fun resultCategoryDomain(data: List<VideoCategoryDomain>) {
        goFinish()
    }


    /**
     * A cached user triggers a token refresh, whose reply reaches resultUpdateTokenSuccess. With a
     * banner, the logo is hidden, skip is shown and the countdown starts; without one, the main
     * screen opens straight away.
     */
    private fun setAdvertView() {
        if (userdomain != null) {
            mPresenter.requestUpdateToken() //刷新token
        }
        if (banner != null) {
            findViewById<ImageView>(R.id.splash_logo_iv).visibility = View.GONE
            findViewById<TextView>(R.id.tv_skip).visibility = View.VISIBLE
            mIvAdvertButton.click {
                // Clickability is turned off before navigating so a second tap cannot run the
                // route again.
                mIvAdvertButton.isClickable = false
                goFinish()
                // A non-empty route goes through UrlScheme; otherwise the banner itself is passed
                // to ActionTool.
                if (!TextUtils.isEmpty(banner!!.route)) {
                    UrlScheme.actionUrl(banner!!.route)
                } else {
                    ActionTool.gotoBanner(banner)
                }
                // The click analytics event is sent only when consent is stored.
                val mIsFirstStart = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)
                if (mIsFirstStart) {
                    MobclickAgent.onEventObject(this, "open_screen_advert_click", CodeUtilK.getUMEventParamsMap(banner))
                }
            }
            findViewById<TextView>(R.id.tv_skip).setOnClickListener {
                goFinish()
            }
            mHandler.sendEmptyMessage(0)
        } else {
            goFinish()
        }
    }

    /**
     * Uses the cached Config.getInit() result and does nothing when there is no init data or the
     * banner list is empty. The advert is loaded at screen size with full disk caching, and the
     * button image becomes visible only once the advert is ready. Returning false from both
     * listener methods leaves Glide to set the image or handle the failure as it normally would.
     */
    private fun loadAdvertImage() {
        val initDomain = Config.getInit()
        if (initDomain != null) {
            val bannerList = initDomain.bannerImageList
            if (bannerList != null && !bannerList.isEmpty()) {
                banner = bannerList[0]
                val mIsFirstStart = SharedPreferencesTool.getSharedPreferences("SP_TIPS", false)
                if (mIsFirstStart) {
                    MobclickAgent.onEventObject(this, "open_screen_advert_exposure", CodeUtilK.getUMEventParamsMap(banner))
                }
                val options = RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this))
                Glide.with(this)
                        .load(banner!!.advertImage)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model1: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model1: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                mIvAdvertButton.visible()
                                return false
                            }
                        })
                        .apply(options)
                        .into(findViewById<ImageView>(R.id.iv_logo))
                Glide.with(this).load(banner!!.buttonImage).into(mIvAdvertButton)

                val width = SizeUtils.getScreenWidth(getThisContext())
                val height = SizeUtils.getAllScreenHeight(getThisContext())
                // The bottom spacer height is a fraction of the screen height; with no positive
                // value it falls back to 0.11, so 2340 px gives 257 px.
                if (banner!!.marginBottom != null && banner!!.marginBottom!! > 0) {
                    findViewById<View>(R.id.viewBottom).layoutParams.height = (height * banner!!.marginBottom!!).toInt()
                } else {
                    findViewById<View>(R.id.viewBottom).layoutParams.height = (height * 0.11).toInt()
                }
                // The button width is a fraction of the screen width, 0.635 by default, so 1080 px
                // gives 685 px.
                if (banner!!.buttonWidth != null && banner!!.buttonWidth!! > 0) {
                    mIvAdvertButton.layoutParams.width = (width * banner!!.buttonWidth!!).toInt()
                } else {
                    mIvAdvertButton.layoutParams.width = (width * 0.635).toInt()
                }
                ADVERT_SHOW_TIME = banner?.showTime!!
            }
        }
    }

    /**
     * These progress hooks do nothing; loading state is shown through setLoadProgressView and
     * setLoadProgressViewReload instead.
     */
    override fun hideProgress() {
    }

    override fun intentData(): Boolean {
        return true
    }

    override fun setUI() {
    }

    override fun showProgress() {
    }

}
