package com.pridetro.dance.ui.activity.frame

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.eventbus.RxBus
import com.hyphenate.chat.EMClient
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.pridetro.dance.R
import com.pridetro.dance.bean.BottomBarBean
import com.pridetro.dance.bean.ShowReleaseDialogEvent
import com.pridetro.dance.business.net.NetTaskModel
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.msg.UnReadMsgNumDomain
import com.pridetro.dance.im.service.MessageService
import com.pridetro.dance.create.dialog.CreateDialog
import com.pridetro.dance.create.dialog.TakeDialog
import com.pridetro.dance.db.CommDBDAO
import com.pridetro.dance.db.DBVideoDomain
import com.pridetro.dance.dialog.ExitAppDialog
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.vote.VoteDetVideoDomain
import com.pridetro.dance.im.MsgFragment
import com.pridetro.dance.im.bean.MessageReceivedEvent
import com.pridetro.dance.index.HomeFragment
import com.pridetro.dance.index.bean.BottomBarStyleChangeEvent
import com.pridetro.dance.match.NewMatchFragment
import com.pridetro.dance.mine.MineFragment
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.BaseNetView
import com.pridetro.dance.ui.base.BasePresenter
import com.pridetro.dance.utils.BottomBarHelper
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * 主页: five bottom tabs. 0 首页 (HomeFragment), 1 活动 (NewMatchFragment), 2 the centre button
 * that opens CreateDialog, 3 消息 (MsgFragment) and 4 我的 (MineFragment); 3 and 4 need a member.
 * Tab fragments are shown and hidden, never replaced, so a hidden one pauses its video.
 */
class FrameActivityMain : BaseFragmentActivity<BasePresenter<BaseNetView>, NetTaskModel>() {

    /** The tab on show: 0 home, 1 match, 3 messages, 4 mine. */
    var currentTabIndex = -1

    private val mFragments = arrayOfNulls<Fragment>(5)
    private val mTabViews = ArrayList<View>()
    private lateinit var mBottomBar: LinearLayout
    private var exitDialog: ExitAppDialog? = null
    private val mDisposables = CompositeDisposable()

    override fun intentData(): Boolean = true

    override fun initView() {
        setContentView(R.layout.frame_activity_main)
        mBottomBar = findViewById(R.id.ll_bottom_bar)
    }

    override fun initUI() {
        val tabs: ArrayList<BottomBarBean> = if (Config.getInit()?.shoudShowNewYearTheme == 1) {
            BottomBarHelper.getYearBottomBarList()
        } else {
            BottomBarHelper.getBottomBarList()
        }
        val inflater = LayoutInflater.from(this)
        for ((index, bean) in tabs.withIndex()) {
            val tab = inflater.inflate(R.layout.item_bottom_bar, mBottomBar, false)
            tab.findViewById<ImageView>(R.id.iv_tab).setImageResource(bean.iconResId)
            val title = tab.findViewById<TextView>(R.id.tv_tab)
            title.text = bean.title
            title.visibility = if (TextUtils.isEmpty(bean.title)) View.GONE else View.VISIBLE
            tab.setOnClickListener { onTabClick(index) }
            mBottomBar.addView(tab)
            mTabViews.add(tab)
        }
        mDisposables.add(RxBus.getInstance().register(BottomBarStyleChangeEvent::class.java) { event ->
            mBottomBar.setBackgroundColor(getCompatColor(event.color))
        })
        mDisposables.add(RxBus.getInstance().register(ShowReleaseDialogEvent::class.java) { showCreateDialog() })
        mDisposables.add(RxBus.getInstance().register(MessageReceivedEvent::class.java) { getAllMsgUnreadNum() })
        startService(Intent(this, MessageService::class.java))
        selectTab(0)
        doAction(intent)
    }

    override fun setUI() {
    }

    override fun loadInitData() {
    }

    override fun onResume() {
        super.onResume()
        getAllMsgUnreadNum()
    }

    override fun onDestroy() {
        mDisposables.clear()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        doAction(intent)
    }

    /**
     * The "action" extra: HOME, MATCH or MSG selects that tab; any other value is a route. The route
     * lafengdance://Home?tabIndex=1 hands its tabIndex as an extra (the router) or in its parameters (a page).
     */
    private fun doAction(intent: Intent?) {
        val tabIndex = intent?.getStringExtra("tabIndex") ?: (intent?.getSerializableExtra("parameters") as? Map<*, *>)?.get("tabIndex")
        (tabIndex as? String)?.toIntOrNull()?.takeIf { it in mFragments.indices }?.let { return onTabClick(it) }
        val action = intent?.getStringExtra("action")
        if (TextUtils.isEmpty(action)) return
        when (action) {
            "HOME" -> selectTab(0)
            "MATCH" -> selectTab(1)
            "MSG" -> onTabClick(3)
            else -> UrlScheme.actionUrl(action)
        }
    }

    private fun onTabClick(index: Int) {
        if (index == 2) {
            showCreateDialog()
            return
        }
        if (index >= 3 && !MyViewTool.checkLogin()) {
            return
        }
        selectTab(index)
    }

    /** The create menu; its 拍摄 opens the shooting sheet (TakeDialog). */
    private fun showCreateDialog() {
        CreateDialog.newInstance()
            .setListener(object : CreateDialog.Listener {
                override fun onClickTake(topicId: Int, topicTitle: String) {
                    TakeDialog.newInstance().setTopicId(topicId).setTopicTitle(topicTitle).show(supportFragmentManager)
                }
            })
            .show(supportFragmentManager, "CreateDialog")
    }

    private fun selectTab(index: Int) {
        if (index == currentTabIndex) return
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in mFragments) {
            if (fragment != null) transaction.hide(fragment)
        }
        var fragment = mFragments[index]
        if (fragment == null) {
            fragment = when (index) {
                0 -> HomeFragment.newInstance()
                1 -> NewMatchFragment.newInstance()
                3 -> MsgFragment.newInstance()
                else -> MineFragment.newInstance()
            }
            mFragments[index] = fragment
            transaction.add(R.id.fl_main_content, fragment, "tab$index")
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        currentTabIndex = index
        for ((i, tab) in mTabViews.withIndex()) {
            tab.isSelected = i == index
        }
    }

    /** Shows the unread count on the 消息 tab: the server's notices plus every IM conversation's. */
    fun getAllMsgUnreadNum() {
        if (mTabViews.size < 4 || MyViewTool.getUserDomain() == null) {
            showUnread(0)
            return
        }
        mDisposables.add(CommonApiUtils.executeMsgUnReadNum(object : CommonApiRequestCallBack<UnReadMsgNumDomain>() {
            override fun onSuccess(data: UnReadMsgNumDomain?) {
                MyApplication.unReadMsgNumDomain = data
                showUnread((data?.unReadNum ?: 0) + imUnread())
            }

            override fun onFailed(hr: BaseHR<UnReadMsgNumDomain>?) {
                showUnread(imUnread())
            }
        }))
    }

    private fun imUnread(): Int =
        if (EMClient.getInstance().isLoggedInBefore) EMClient.getInstance().chatManager().unreadMessageCount else 0

    private fun showUnread(unread: Int) {
        if (mTabViews.size < 4) return
        val badge = mTabViews[3].findViewById<TextView>(R.id.tv_unread)
        badge.text = if (unread > 99) "99+" else unread.toString()
        badge.visibility = if (unread > 0) View.VISIBLE else View.GONE
    }

    override fun getEventMessage(message: EventMessage<*>) {
        super.getEventMessage(message)
        when (message.method) {
            Config.EVENT_HOME -> selectTab(0)
            Config.EVENT_DOWNLOAD -> (message.obj as? VoteDetVideoDomain)?.let { downloadVideo(it) }
        }
    }

    /** Keeps a video for playing offline, then tells its detail page the copy is there. */
    private fun downloadVideo(domain: VoteDetVideoDomain) {
        val video = domain.video
        val url = domain.aliYunVideoStreamsList.firstOrNull()?.fileUrl ?: return
        if (CommDBDAO.getInstance().getVideoById(video.videoId) != null) return
        val dir = File(getExternalFilesDir(null) ?: filesDir, "video")
        dir.mkdirs()
        val path = File(dir, video.videoId + ".mp4").path
        showToast("开始下载")
        FileDownloader.getImpl().create(url).setPath(path).setListener(object : FileDownloadSampleListener() {
            override fun completed(task: BaseDownloadTask) {
                CommDBDAO.getInstance().insertVideoDomain(DBVideoDomain(video.videoId, path, video.videoCoverUrl, url, video.videoTitle))
                sendEventBus(EventMessage(VideoDetailActivity::class.java, Config.EVENT_DOWNLOAD, video.videoId))
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                showToast("下载失败")
            }
        }).start()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitDialog?.isAdded == true) return true
            exitDialog = ExitAppDialog.newInstance()
                .setCanCel("再看看", null)
                .setFinish("退出", object : ExitAppDialog.OnClickListener {
                    override fun onClick(dialog: BaseDialogFragment) {
                        dialog.dismiss()
                        finish()
                    }
                })
            exitDialog!!.show(supportFragmentManager, "ExitAppDialog")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
