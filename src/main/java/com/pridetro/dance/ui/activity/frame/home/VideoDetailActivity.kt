/*
 * Shows one video's detail screen: a main player, an optional head advert and tail advert, and
 * tabs for the video's info and its comments. Each onResume asks the presenter for the detail, and
 * resultVideo stores it, sets up the main player and the tail-advert player, and either plays the
 * head advert or shows the main player. The main player's completion listener, plus the two
 * AliPlayer completion listeners, pass playback between the tail advert, the head advert and the
 * main player by toggling which surface is visible. onPause reports the viewing time through the
 * presenter when it reaches a configured minimum. A download event sent from here and received
 * back in getEventMessage switches playback to the local file.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import cn.jzvd.Jzvd
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.db.CommDBDAO
import com.pridetro.dance.domain.base.BaseDataList
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.VideoCommentsDomain
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.domain.vote.VideoAdver
import com.pridetro.dance.domain.vote.VoteDetVideoDomain
import com.pridetro.dance.listener.SimpleJzvdStateListener
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.base.adapter.ViewPagerFragmentAdapter
import com.pridetro.dance.ui.dialog.DialogHelper
import com.pridetro.dance.ui.dialog.IDialogAddCommentListener
import com.pridetro.dance.ui.present.empty.domain.EmptyDomain
import com.pridetro.dance.ui.present.frame.home.videodetail.VideoDetailContract
import com.pridetro.dance.ui.present.frame.home.videodetail.VideoDetailNetModel
import com.pridetro.dance.ui.present.frame.home.videodetail.VideoDetailPresent
import com.pridetro.dance.views.JzvdStdDefault
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener

/**
 * 视频详情
 */
class VideoDetailActivity : BaseFragmentActivity<VideoDetailPresent, VideoDetailNetModel>(),
    VideoDetailContract.NetView {

    /**
     * Comment id from the intent; it is handed to the comment fragment through its arguments.
     */
    private var videoCommentId: String? = null
    private var isReStart = false
    /**
     * Nothing in this class reads or writes this list.
     */
    internal var dataList: List<EmptyDomain>? = null
    private var videoId: String = ""
    private var isLike: Boolean = false
    private var isCollect: Boolean = false
    private var infoFragment: VideoInfoFragment? = null
    /**
     * Detail from the last resultVideo; it stays null until the first response arrives, so the
     * player and advert callbacks all read it with safe calls.
     */
    var mVideoResultDomain: VoteDetVideoDomain? = null
    private val fragments = mutableListOf<Fragment>()
    private val listTitle = mutableListOf<String>()
    /**
     * Count view inside the comment tab, looked up once in setCommentCountTag and then cached.
     */
    var commentCountTagTv: TextView? = null

    /**
     * Draft comment text kept between openings of the comment dialog.
     */
    var commentTxt: String = ""
    /**
     * View returned by addTab for the comment tab, used to find the count label.
     */
    var commentTabLayoutView: View? = null
    private var viewPagerFragmentAdapter: ViewPagerFragmentAdapter? = null
    private var commentFragment: VideoCommentFragment? = null

    //视频时长
    private var duration: Int? = 0
    //用户播放时长
    private var playDuration: Int? = 0

    /**
     * Member id of the video's author, filled in by resultVideo and passed to the comment fragment
     * on its first load.
     */
    private var authorMember: String = ""
    private var pageNum = 1

    private var mVolume: Int = 0

    /**
     * Set in initView and onPause; the pair bounds the viewing span sent with requestAddPlayTimes.
     */
    private var enterTime: Long = 0L
    private var exitTime: Long = 0L

    /**
     * Plays the head advert on videoStartSurfaceView; created once in initStartVideo.
     */
    var aliPlayerStart: AliPlayer? = null
    /**
     * Plays the tail advert on videoDetailEndSurfaceView; it is recreated on every resultVideo.
     */
    var aliPlayerEnd: AliPlayer? = null
    /**
     * Kept so the previous callback can be removed before a new tail player registers its own.
     */
    private var endSurfaceCallback: SurfaceHolder.Callback? = null

    private var videoLikeId: String = ""
    private var videoCollectId: String = ""
    private var fileDownUrl: String = ""

    /**
     * Becomes true the first time the comment page is selected, so comments are loaded only once.
     */
    private var isRequestComment = false

    /**
     * When true, resultVideo switches the pager to the comment page.
     */
    private var showCommentFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    override fun intentData(): Boolean {
        // A missing videoId becomes an empty string, and a missing EXTRA_FLAG becomes false.
        videoId = intent.getStringExtra("videoId") ?: ""
        showCommentFlag = intent.getBooleanExtra("EXTRA_FLAG", false)
        videoCommentId = intent.getStringExtra("videoCommentId")
        // The base class receives the login check result.
        return MyViewTool.checkLogin()
    }

    override fun initView() {
        // The viewing span is measured from here, before the layout is inflated.
        enterTime = System.currentTimeMillis()
        setContentView(R.layout.video_activity_detail)
    }

    override fun initUI() {
        setMyTitle("视频详情")

        // Tab 0 is the info page and tab 1 is the comment page; onPageSelected relies on this
        // index order.
        listTitle.add("简介")
        listTitle.add("评论")

        initVideo()

        // The same Bundle goes to both fragments, and videoCommentId is added to it after the info
        // fragment's arguments are set.
        val bundle = Bundle()
        bundle.putString("videoId", videoId)
        infoFragment = VideoInfoFragment()
        infoFragment?.arguments = bundle
        commentFragment = VideoCommentFragment()
        bundle.putString("videoCommentId", videoCommentId)
        commentFragment!!.arguments = bundle
        infoFragment?.let { e ->
            fragments.add(e)
        }
        commentFragment?.let { p ->
            fragments.add(p)
        }

        findViewById<com.pridetro.dance.ui.widget.EnhanceTabLayout>(R.id.videoDetailTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                Logger.e("DevTag","onTabSelected")
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        findViewById<com.pridetro.dance.ui.widget.EnhanceTabLayout>(R.id.videoDetailTabLayout).addTab(
            listTitle[0]
        )
        // The returned tab view is kept so setCommentCountTag can find the count label inside it.
        commentTabLayoutView = findViewById<com.pridetro.dance.ui.widget.EnhanceTabLayout>(R.id.videoDetailTabLayout).addTab(
            listTitle[1]
        )
        findViewById<com.pridetro.dance.ui.widget.EnhanceTabLayout>(R.id.videoDetailTabLayout).setupWithViewPager(findViewById(R.id.videoDetailViewPager))
        viewPagerFragmentAdapter =
            ViewPagerFragmentAdapter(supportFragmentManager, fragments, listTitle)
        findViewById<ViewPager>(R.id.videoDetailViewPager).adapter = viewPagerFragmentAdapter

        findViewById<ViewPager>(R.id.videoDetailViewPager).addOnPageChangeListener(
            object :
                TabLayout.TabLayoutOnPageChangeListener(findViewById<com.pridetro.dance.ui.widget.EnhanceTabLayout>(R.id.videoDetailTabLayout).tabLayout) {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                }

                override fun onPageSelected(i: Int) {
                    super.onPageSelected(i)
                    // The comment fragment loads lazily, the first time page 1 is shown. If the
                    // user reaches it before resultVideo, authorMember is still an empty string.
                    if (i == 1 && !isRequestComment) {
                        isRequestComment = true
                        commentFragment!!.loadInitData(authorMember)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }
            })

        findViewById<com.pridetro.dance.ui.widget.EnhanceTabLayout>(R.id.videoDetailTabLayout).setupWithViewPager(findViewById(R.id.videoDetailViewPager))

        // The comment input is bound here and bound again in resultVideo.
        setUI()
        setMyRightText("下载")
        setDownload()
        showProgressDialog()
        // The head-advert player must exist before resultVideo gives it a data source.
        initStartVideo()
    }

    override fun onResume() {
        super.onResume()
        // Resetting to 0 tells onPause to read the player position, unless a full play sets the
        // video duration first.
        playDuration = 0
        // Runs on every resume, so resultVideo, and with it the rebuilding of the tail player,
        // repeats each time the screen returns.
        mPresenter.requestDetail(videoId)
    }

    override fun onDestroy() {
        // Both advert players are released before the base class tears down.
        aliPlayerStart?.release()
        aliPlayerEnd?.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // If the player library consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Adverts stop while the screen is paused; resultVideo prepares them again on the next
        // resume.
        aliPlayerStart?.stop()
        aliPlayerEnd?.stop()
        // Keeps a value already set by onStateAutoComplete; otherwise it converts the main
        // player's position from ms to whole seconds, e.g. 45300 ms gives 45.
        playDuration = if (playDuration == 0) {
            if (findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).mediaInterface != null) {
                (findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).mediaInterface.currentPosition / 1000).toInt()
            } else {
                0
            }
        } else {
            playDuration
        }
        // A view shorter than afterVideoTime seconds is not reported.
        if (playDuration!! < Config.getInit().afterVideoTime) {
            // Players are released on both paths, so the main player is rebuilt by setVideoData
            // after the next detail response.
            Jzvd.releaseAllVideos()
            return
        }
        exitTime = System.currentTimeMillis()
        duration = mVideoResultDomain?.video?.duration
        Logger.e(
            "DevTag",
            "====duration====" + findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).mediaInterface.duration + "====currentPosition===" + findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).mediaInterface.currentPosition
        )
        // Sends the numeric video id, the enter and exit times, the video's duration and the
        // seconds watched.
        mPresenter.requestAddPlayTimes(videoId.toLong(), enterTime, exitTime, duration!!, playDuration!!)
        Jzvd.releaseAllVideos()
    }

    override fun setUI() {
        // The presenter needs the id for its own requests.
        mPresenter.videoId = videoId
        findViewById<TextView>(R.id.et_comment).click {
            DialogHelper.addCommentDialog(
                this@VideoDetailActivity, null, commentTxt,
                object : IDialogAddCommentListener {
                    override fun onDismiss(text: String) {
                        // The dialog gives back its current text on dismiss, so reopening restores
                        // the draft.
                        commentTxt = text
                    }

                    override fun onDataResult(text: String, parentId: String) {
                        // Dialog submissions are posted as top-level comments with parent "0".
                        commentFragment?.addComment("0", text)
                    }
                })
        }
    }

    /**
     * Decides what follows when the main video finishes: the tail advert if it has a file URL,
     * otherwise the head advert, otherwise the main player stays shown.
     */
    fun initVideo() {
        findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).setJzvdStateListener(object :
            SimpleJzvdStateListener() {
            override fun onStateAutoComplete() {
                // A complete play counts as the whole duration for the onPause report.
                playDuration = mVideoResultDomain?.video?.duration
                if (mVideoResultDomain?.tailVideoAdver != null && !TextUtils.isEmpty(mVideoResultDomain!!.tailVideoAdver!!.fileUrl)) {
                    // The tail player is rewound so each completion replays it from the start.
                    aliPlayerEnd?.seekTo(0L)
                    aliPlayerEnd?.start()
                    findViewById<SurfaceView>(R.id.videoDetailEndSurfaceView).visibility = View.VISIBLE
                    findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).visibility = View.GONE
                    findViewById<SurfaceView>(R.id.videoStartSurfaceView).visibility = View.GONE
                } else if (mVideoResultDomain?.headVideoAdver != null && !TextUtils.isEmpty(mVideoResultDomain!!.headVideoAdver!!.fileUrl)) {
                    playStartVideo()
                } else {
                    playMiddle()
                }
            }
        })
    }

    /**
     * Creates the head-advert player once. Its completion reveals the main player, and its surface
     * callbacks attach or detach the display as the surface is created, resized or destroyed.
     */
    fun initStartVideo() {
        aliPlayerStart = AliPlayerFactory.createAliPlayer(UiUtil.getContext())
        aliPlayerStart?.setOnCompletionListener {
            playMiddle()
        }
        findViewById<SurfaceView>(R.id.videoStartSurfaceView).holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                aliPlayerStart?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                aliPlayerStart?.redraw()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                aliPlayerStart?.setDisplay(null)
            }
        })
        // Tapping the head advert opens its jump URL in the web activity.
        findViewById<SurfaceView>(R.id.videoStartSurfaceView).click {
            val headVideoAdver = mVideoResultDomain?.headVideoAdver
            WebBaseActivity.goActivity(headVideoAdver?.advertJumpUrl, false, headVideoAdver?.title)
        }
    }

    /**
     * Shows the main player and hides the head-advert surface 200 ms later.
     */
    private fun playMiddle() {
        findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).visibility = View.VISIBLE
        findViewById<SurfaceView>(R.id.videoStartSurfaceView).postDelayed({
            findViewById<SurfaceView>(R.id.videoStartSurfaceView).visibility = View.GONE
        }, 200)
    }

    /**
     * Rebuilds the tail-advert player for the given advert, first releasing any previous instance.
     * On completion it hands over to the head advert if one has a file URL, otherwise to the main
     * player.
     */
    fun initEndVideo(endAdver: VideoAdver?) {
        aliPlayerEnd?.release()
        aliPlayerEnd = AliPlayerFactory.createAliPlayer(this)
        aliPlayerEnd?.setOnCompletionListener {
            if (mVideoResultDomain?.headVideoAdver != null && !TextUtils.isEmpty(
                    mVideoResultDomain!!.headVideoAdver!!.fileUrl
                )
            ) {
                playStartVideo()
            } else {
                playMiddle()
            }
        }

        aliPlayerEnd?.setOnInfoListener {
        }

        val source = UrlSource()
        source.uri = endAdver?.fileUrl
        aliPlayerEnd?.setDataSource(source)
        // Autoplay is not set, so this player only starts when onStateAutoComplete calls start().
        aliPlayerEnd?.prepare()

        // Without this removal, the callbacks from earlier resultVideo calls would stay registered
        // on the same surface.
        endSurfaceCallback?.let { findViewById<SurfaceView>(R.id.videoDetailEndSurfaceView).holder.removeCallback(it) }
        endSurfaceCallback = object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                aliPlayerEnd?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                aliPlayerEnd?.redraw()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                aliPlayerEnd?.setDisplay(null)
            }
        }
        findViewById<SurfaceView>(R.id.videoDetailEndSurfaceView).holder.addCallback(endSurfaceCallback)
        findViewById<SurfaceView>(R.id.videoDetailEndSurfaceView).click {
            WebBaseActivity.goActivity(endAdver?.advertJumpUrl, false, endAdver?.title)
        }
    }

    /**
     * After 200 ms this swaps the tail surface for the head surface and replays the head advert
     * from 0. Its completion then calls playMiddle.
     */
    private fun playStartVideo() {
        findViewById<SurfaceView>(R.id.videoDetailEndSurfaceView).postDelayed({
            findViewById<SurfaceView>(R.id.videoDetailEndSurfaceView).visibility = View.GONE
            findViewById<SurfaceView>(R.id.videoStartSurfaceView).visibility = View.VISIBLE
            aliPlayerStart?.seekTo(0L)
            isReStart = true
            aliPlayerStart?.start()
        }, 200)
    }

    /**
     * Stores the raw count in the label's tag and shows the formatted count only when it is
     * positive; for 0 the label is hidden.
     */
    fun setCommentCountTag(videoCommentCount: Int) {
        if (commentCountTagTv == null) {
            commentCountTagTv =
                commentTabLayoutView?.findViewById<TextView>(R.id.enhance_tab_layout_count_tv)
        }
        commentCountTagTv?.tag = videoCommentCount
        if (videoCommentCount > 0) {
            commentCountTagTv?.text = MyViewTool.getLikeNum(videoCommentCount)
            commentCountTagTv?.visibility = View.VISIBLE
        } else {
            commentCountTagTv?.visibility = View.GONE
        }
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        // Reacts only to a download event whose text matches this screen's video id.
        if (message!!.method == "EVENT_DOWNLOAD" && message.text == videoId) {
            updateVideoClarity()
        }
    }

    private fun updateVideoClarity() {
        // Skips the switch unless this instance is the activity held in
        // BaseFragmentActivity.activity.
        if (BaseFragmentActivity.activity != this) {
            return
        }
        showToast("下载成功,切换为本地播放")
        // Looks up the downloaded record; if it is missing, playback stays as it is.
        var videoById = CommDBDAO.getInstance().getVideoById(videoId)
        videoById?.let {

            findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer)!!.mediaInterface.currentPosition
            // Restarts the main player from the local file path.
            findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).setUp(it.filePath, null as String?)
            findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).startPreloading()
            findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).startVideoAfterPreloading()
        }
    }

    override fun onSuccessMember(data: UserDomain) {

    }

    /**
     * Stores the new collect state and its record id from the server.
     */
    override fun resultCollectSuccess(isFlag: Boolean, id: String) {
        showToast("操作成功")
        isCollect = isFlag
        this.videoCollectId = id
    }

    override fun resultComments(datalist: List<VideoCommentsDomain>) {

    }

    /**
     * Stores the new like state and its record id from the server.
     */
    override fun resultLikeSuccess(isFlag: Boolean, id: String) {
        isLike = isFlag
        videoLikeId = id
        showToast("操作成功")
    }

    override fun resultCommentSuccess() {
        showToast("评论成功")
    }

    override fun loadInitData() {
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
        dismissProgressDialog()
        setLoadProgressView(false)
    }

    override fun error() {
    }

    /**
     * Handles each detail response, fired on every onResume. It caches the detail, fills the info
     * fragment, starts the main stream, rebuilds the tail advert and chooses between the head
     * advert and the main player.
     */
    override fun resultVideo(video: VoteDetVideoDomain) {
        dismissProgressDialog()
        infoFragment?.setVideoInfo(video)
        mVideoResultDomain = video
        // Assigned before the pager switch below, so a comment load triggered by that switch gets
        // the author id.
        authorMember = video.video?.memberId.toString()

        if (showCommentFlag) {
            findViewById<ViewPager>(R.id.videoDetailViewPager).currentItem = 1
        }

        setUI()
        setVideoData(video)
        var endAdver = video.tailVideoAdver
        initEndVideo(endAdver)
        val headVideoAdver = video.headVideoAdver
        // A head advert counts only when its fileUrl is non-empty, the same test the completion
        // listeners use.
        if (headVideoAdver != null && !TextUtils.isEmpty(headVideoAdver.fileUrl)) {
            val source = UrlSource()
            source.uri = headVideoAdver.fileUrl
            aliPlayerStart?.setDataSource(source)
            // With autoplay set, the head advert starts once preparation finishes; its surface is
            // shown 400 ms later.
            aliPlayerStart?.isAutoPlay = true
            aliPlayerStart?.prepare()
            findViewById<SurfaceView>(R.id.videoStartSurfaceView).postDelayed({
                findViewById<SurfaceView>(R.id.videoStartSurfaceView).visibility = View.VISIBLE
            }, 400)
        } else {
            playMiddle()
        }
    }

    /**
     * After the storage permissions are granted, the download button is disabled and an
     * EVENT_DOWNLOAD message carrying the current detail is posted for FrameActivityMain. If the
     * permissions are denied, nothing happens.
     */
    private fun setDownload() {
        tv_rigth!!.click {
            if (!AndPermission.hasPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                AndPermission.with(this)
                    .requestCode(100)
                    .permission(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .callback(object : PermissionListener {
                        override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                            tv_rigth!!.isEnabled = false
                            sendEventBus(
                                EventMessage(
                                    FrameActivityMain::class.java,
                                    "EVENT_DOWNLOAD",
                                    mVideoResultDomain
                                )
                            )
                        }

                        override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                        }
                    }).start()
            } else {
                tv_rigth!!.isEnabled = false
                sendEventBus(
                    EventMessage(
                        FrameActivityMain::class.java,
                        "EVENT_DOWNLOAD",
                        mVideoResultDomain
                    )
                )
            }
        }
    }

    /**
     * Sets up the main player with the first entry of the stream list, then preloads and starts
     * it. The cover URL falls back to the snapshot cover when the video has none.
     */
    private fun setVideoData(video: VoteDetVideoDomain) {
        var videoCoverUrl: String = if (!TextUtils.isEmpty(video.video?.videoCoverUrl)) {
            video.video?.videoCoverUrl ?: ""
        } else {
            video.aliYunVideoSnapShot?.coverUrl ?: ""
        }

        val videoStreams = video.aliYunVideoStreamsList[0]
        findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).setUp(videoStreams.fileUrl, null as String?)
        findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).startPreloading()
        findViewById<JzvdStdDefault>(R.id.mVideoDetailPlayer).startVideoAfterPreloading()
    }

    override fun resultAddFocus(id: String) {
        TODO("Not yet implemented")
    }

    override fun resultRemoveFocus() {
        TODO("Not yet implemented")
    }

    override fun resultListRecommendVideo(videos: BaseDataList<VideoDomain>) {
        // The second argument is true when the page has at least 10 rows; for example, 10 rows
        // gives true and 7 gives false.
        infoFragment?.resultListRecommendVideo(videos.rows, videos.rows.size >= 10)
    }

    companion object {
        /**
         * Opens the screen with only a video id, so the info tab is shown first.
         */
        fun goActivity(videoId: String) {
            val intent = Intent(UiUtil.getContext(), VideoDetailActivity::class.java)
            intent.putExtra("videoId", videoId)
            UiUtil.startActivity(intent)
        }

        /**
         * 带flag参数用于跳转到对应的评论页数
         */
        fun goActivity(videoId: String, showCommentFlag: Boolean, videoCommentId: String?) {
            // These extra keys are the ones intentData reads.
            val intent = Intent(UiUtil.getContext(), VideoDetailActivity::class.java)
            intent.putExtra("videoId", videoId)
            intent.putExtra("EXTRA_FLAG", showCommentFlag)
            intent.putExtra("videoCommentId", videoCommentId)
            UiUtil.startActivity(intent)
        }
    }
}
