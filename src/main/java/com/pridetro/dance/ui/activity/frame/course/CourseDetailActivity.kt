/*
 * Runs a course detail screen: a video player on top and a pager with introduction, catalogue and
 * comment tabs below, loaded from the presenter's init, info and video responses. Playback follows
 * a small state machine kept in mVideoBean.currentPlay: an optional pre-roll advert ("PLAY_PRE"),
 * the main episode ("PLAY_MAIN"), then an optional after-roll ("PLAY_AFTER"). After that it wraps
 * to the next episode through playVideo, which requests a new stream. Progress, start time and
 * finish flags are shared between the player listener, the full-screen round trip
 * (onClickFullScreen, then onActivityResult, then onStart) and onPause. Each of these reports
 * watch time through addPlayRecord for the main video or addAlertRecord for adverts.
 */
package com.pridetro.dance.ui.activity.frame.course

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.aldelin.framework.adatper.BaseFragmentPagerAdapter
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SoftInputUtil
import com.mob.MobSDK
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.business.share.ShareDialog
import com.pridetro.dance.business.share.ShareDomain
import com.pridetro.dance.business.share.ShareTool
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.invisible
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.course.activity.CourseFullScreenActivity
import com.pridetro.dance.course.fragment.CourseCommentFragment
import com.pridetro.dance.course.views.JzvdStdCourse
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.domain.home.course.CourseEpisodeDomain
import com.pridetro.dance.domain.home.course.CourseInfoDomain
import com.pridetro.dance.domain.home.course.CourseInitDomain
import com.pridetro.dance.domain.vote.AliYunVideoStreams
import com.pridetro.dance.index.bean.resp.MomentVideoBean
import com.pridetro.dance.index.recommend.bean.req.ReqUpdateVideoPlayCountBean
import com.pridetro.dance.listener.JZMediaAliyun
import com.pridetro.dance.listener.SimpleJzvdStateListener
import com.pridetro.dance.mine.listener.KeyboardHeightObserver
import com.pridetro.dance.mine.listener.KeyboardHeightProvider
import com.pridetro.dance.ui.activity.frame.home.CourseNoteFragment
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.base.adapter.ViewPagerFragmentAdapter
import com.pridetro.dance.ui.present.frame.home.course.CourseDetailContract
import com.pridetro.dance.ui.present.frame.home.course.CourseDetailNetModel
import com.pridetro.dance.ui.present.frame.home.course.CourseDetailPresent
import com.pridetro.dance.ui.widget.videoplay.MyTxVideoPlayerController
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper

import java.io.Serializable

/**
 * 详情页
 */
class CourseDetailActivity : BaseFragmentActivity<CourseDetailPresent, CourseDetailNetModel>(), CourseDetailContract.NetView, BaseSimpleAdapter.OnItemClickListener<CourseEpisodeDomain>, KeyboardHeightObserver {
    private lateinit var mTvSighUp: TextView
    private lateinit var mTabLayout: TabLayout
    private lateinit var keyboardHeightProvider: KeyboardHeightProvider
    private lateinit var mFragmentAdapter: BaseFragmentPagerAdapter
    /**
     * Position in milliseconds returned by the full-screen screen; the next onStatePlaying seeks
     * to it while fromFullScreen is set.
     */
    private var mResultPosition = 0
    /**
     * The three isFinish flags are 0 or 1 as reported by the full-screen screen for the pre-roll,
     * main video and after-roll. onStart reads them and then resets all to 0.
     */
    private var isFinishPre = 0
    private var isFinishMain = 0
    private var isFinishAfter = 0
    /**
     * Wall-clock millisecond time when main playback began; 0 means nothing has started yet, and
     * onPause then skips recording.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * mPosition and mDuration are the last position and length reported by onProgress, in the
     * player's time unit, which is divided by 1000 to get seconds when recorded.
     */
    var mPosition: Long = 0
    var mDuration: Long = 0
    /**
     * Watched time in milliseconds sent as watchContentAllTime. It is overwritten by endTime -
     * startTime and added to by the full-screen result.
     */
    var mPlayTimeMillis: Long = 0
    /**
     * Last watch position in seconds passed to addPlayRecord.
     */
    private var watchContentTime = 0
    /**
     * Grants the MobSDK privacy consent, then shares at once if the mini-program info is cached,
     * or fetches it first; the share counter on mDataActionBean is bumped either way.
     */
    fun startShare() {

        MobSDK.submitPolicyGrantResult(true)

        if (shareWxProgram == null) {
            getWxProgram()
        } else {
            share()
        }

        mDataActionBean?.shareCourse = mDataActionBean?.shareCourse?.plus(1)!!
    }

    /**
     * Fetches the "course" mini-program share info, caches it in shareWxProgram so later shares
     * skip the request, and then shares; on failure only a toast is shown.
     */
    private fun getWxProgram() {
        mPresenter.disposables.add(CommonApiUtils.executeWxProgram("course", object : CommonApiRequestCallBack<ShareWxProgramDomain>() {
            override fun onSuccess(domain: ShareWxProgramDomain?) {
                shareWxProgram = domain
                share()
            }

            override fun onFailed(baseHR: BaseHR<ShareWxProgramDomain>) {
                showToast("分享信息获取失败，请稍后重试")
            }

        })
        )
    }

    /**
     * Builds the ShareDomain from courseInfo and the cached mini-program info. The mini-program
     * link is the returned path with "?courseId=<id>" appended, and the moments link carries the
     * same query.
     */
    fun share() {
        val course = courseInfo?.course
        val shareDomain = ShareDomain()
        shareDomain.ShareTitle = course?.title
        shareDomain.ShareDesc = course?.title
        shareDomain.ShareImgUrl = course?.img
        shareDomain.originalID = shareWxProgram?.miniProgramGh
        shareDomain.ShareLink = shareWxProgram?.miniProgramPath + "?courseId=" + course?.courseId
        shareDomain.pyqLink = "http://course-share.example/course/course-detials.html?courseId=" + course?.courseId
        // ShareType is added to rather than replaced, so the moments type joins whatever types
        // ShareDomain starts with.
        shareDomain.ShareType += ShareDomain.SHARETYPE_PYQ
        if (shareWxProgram != null) {
            shareDomain.wxMiniProgramType = shareWxProgram!!.miniProgramType
        }
        shareDomain.shareModuleType = ShareDomain.ShareModuleType.COURSE
        shareDomain.shareModuleId = course?.courseId.toString()
        // Reached only after shareWxProgram has been set, through startShare or getWxProgram.
        shareDomain.ShareContentType = CodeUtil.getShareContentType(shareWxProgram!!.shareWay)
        ShareTool.share(activity, shareDomain, CourseDetailShareCallback())
    }

    private var episodes = mutableListOf<CourseEpisodeDomain>()
    /**
     * courseContentId of the episode currently playing. It is sent with play records and used by
     * the catalogue to highlight the episode.
     */
    private var coursePlayingContentId: Int? = -1
    private var courseInfo: CourseInfoDomain? = null

    private var authorMember = ""
    private var courseId = ""
    private var mIntentCourseContentId: String = ""
    private var mIntentFirstCommentId = 0
    private var mIntentSecondCommentId = 0
    private lateinit var mVideoView: VideoView
    private lateinit var mJzVideoPlay: JzvdStdCourse
    /**
     * Reads the course id and returns the login check result.
     */
    override fun intentData(): Boolean {
        courseId = intent.getStringExtra("courseId") ?: ""
        return MyViewTool.checkLogin()
    }

    override fun initView() {
        setContentView(R.layout.course_activity_detail)
    }

    override fun onResume() {
        super.onResume()
        keyboardHeightProvider.setKeyboardHeightObserver(this)
    }

    /**
     * Binds views and routes the player through the Aliyun media interface. It builds the tabs
     * before the init and info requests so that their callbacks find the fragments in place.
     */
    override fun initUI() {
        mJzVideoPlay = findViewById(R.id.jz_video_player)
        mVideoView = findViewById(R.id.video_view)
        mTvSighUp = findViewById(R.id.tv_sign_up)
        mTabLayout = findViewById(R.id.tab_layout)
        mJzVideoPlay.setMediaInterface(JZMediaAliyun::class.java)
        keyboardHeightProvider = KeyboardHeightProvider(this)
        val rootView = findViewById<View>(R.id.root_view)
        // The keyboard height provider is started only once the root view is attached and laid
        // out, which is why it is posted.
        rootView.post { keyboardHeightProvider.start() }
        mIntentFirstCommentId = CommonUtils.getIntExtra("firstCommentId", intent, 0)
        mIntentSecondCommentId = CommonUtils.getIntExtra("secondLevelCommentId", intent, 0)
        mIntentCourseContentId = intent.getStringExtra("courseContentId") ?: ""
        initVideo()
        initVp()
        setUI()
        // The dialog is dismissed in hideProgress.
        showProgressDialog()
        mPresenter.requestCourseInit(courseId)
        mPresenter.requestCourseInfo(courseId)
    }

    private var viewPagerFragmentAdapter: ViewPagerFragmentAdapter? = null
    private var introduceFragment: CourseDetailIntroduceFragment? = null

    /**
     * 目录页面
     */
    private var catalogueFragment: CourseDetailCatalogueFragment? = null

    /**
     * 评论列表
     */
    private var commentFragment: CourseCommentFragment? = null
    private val fragments: MutableList<Fragment> = ArrayList()
    private val listTitle: MutableList<String> = ArrayList()
    /**
     * Builds three tabs in a fixed order, introduction (0), catalogue (1) and comments (2).
     * onKeyboardHeightChanged and the initial tab choice rely on these indices.
     */
    private fun initVp() {
        listTitle.add("简介")
        listTitle.add("目录")
        listTitle.add("评论")
        val bundle = Bundle()
        bundle.putString("courseId", courseId)
        introduceFragment = CourseDetailIntroduceFragment()
        // The activity listens for catalogue item clicks, so choosing an episode goes through
        // onItemClick.
        catalogueFragment = CourseDetailCatalogueFragment().apply {
            arguments = bundle
            adapter.setItemClickListener(this@CourseDetailActivity)
        }
        commentFragment = CourseCommentFragment.newInstance("", "").apply {
            arguments = bundle
        }
        introduceFragment?.let { fragments.add(it) }
        catalogueFragment?.let { fragments.add(it) }
        commentFragment?.let { fragments.add(it) }
        mFragmentAdapter =
            BaseFragmentPagerAdapter(supportFragmentManager, fragments, listTitle)

        findViewById<ViewPager>(R.id.videoDetailViewPager).let {
            it.adapter = mFragmentAdapter
            // A limit equal to the fragment count (3) keeps every tab alive, so the result
            // callbacks can push data into fragments that are not on screen.
            it.offscreenPageLimit = fragments.size
            it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    SoftInputUtil.hideSoftInput(thisContext, mTvSighUp)
                    if (position == 2 && !isRequestComment) {
                    }
                }
            })
            mTabLayout.setupWithViewPager(it)
            // Opening from a comment link (either comment id non-zero) lands on the comment tab;
            // otherwise the catalogue is shown.
            if (mIntentFirstCommentId == 0 && mIntentSecondCommentId == 0) {
                it.currentItem = 1
            } else {
                it.currentItem = 2
            }
        }
    }

    // 滚动到哪里
    private var scrollToPosition = 0

    /**
     * The sign-up view's tag holds whether the user has already applied (true or false), set in
     * resultCourseInfo and toggled in resultCourseApply.
     */
    override fun setUI() {
        mTvSighUp.click {
            // No tag means course info has not arrived yet, so the click does nothing.
            if (mTvSighUp.tag != null) {
                val isFollow = mTvSighUp.tag as Boolean
                if (!isFollow) {
                    mPresenter.requestCourseApply(courseId, 1)
                }
                // Clicks stay disabled until resultCourseApply turns them back on.
                mTvSighUp.isClickable = false
            }
        }
        findViewById<ImageView>(R.id.iv_left).click {
            finish()
        }
    }

    override fun loadInitData() {
    }

    private var mVideoBean: AliYunVideoStreams? = null
    /**
     * Resumes playback after returning from the full-screen activity, using the phase and finish
     * flags stored by onActivityResult. Before any stream has arrived mVideoBean is null, so the
     * first access throws and the catch only logs, leaving playback to resultCourseVideo.
     */
    override fun onStart() {
        Logger.e("LHF", "这里是：onStart1: $mResultPosition")
        isToFullScreen = false
        super.onStart()
        try {
            Logger.e("LHF", "当前正在播放 = " + this.mVideoBean!!.currentPlay)


            // In the pre-roll phase, an unfinished advert is played again; otherwise the main file
            // is set up.
            if ("PLAY_PRE" == this.mVideoBean!!.currentPlay) {
                if (isFinishPre == 0) {
                    val proxyUrl: String =
                        MyApplication.getProxy().getProxyUrl(mVideoBean!!.preVideoAdvert!!.fileUrl)
                    mJzVideoPlay.setUp(proxyUrl, "")
                    mJzVideoPlay.startPreloading()
                    mJzVideoPlay.startVideoAfterPreloading()
                } else {
                    val proxyUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.fileUrl)
                    mJzVideoPlay.setUp(proxyUrl, "")
                    mJzVideoPlay.startPreloading()
                    mJzVideoPlay.startVideoAfterPreloading()
                }
            } else if ("PLAY_AFTER" == this.mVideoBean!!.currentPlay) {

                // The media duration is divided by 1000 to give seconds, so the record shows the
                // full length as the watch point; with no media interface it is 0.
                val position = if (mJzVideoPlay.mediaInterface != null) {
                    (mJzVideoPlay.mediaInterface.duration / 1000).toInt()
                } else {
                    0
                }
                //播放记录
                addPlayRecord(position)


                // If the after-roll did not finish, it is played again. Otherwise the next episode
                // starts.
                if (isFinishAfter == 0) {

                    val proxyUrl: String =
                        MyApplication.getProxy().getProxyUrl(mVideoBean!!.afterVideoAdvert!!.fileUrl)
                    mJzVideoPlay.setUp(proxyUrl, "")
                    mJzVideoPlay.startPreloading()
                    mJzVideoPlay.startVideoAfterPreloading()
                } else {

                    // Clearing mResultPosition and fromFullScreen makes the next onStatePlaying
                    // resume from the episode's saved watch time instead of the full-screen
                    // position.
                    mResultPosition = 0
                    fromFullScreen = false
                    // The index wraps: with 5 episodes, index 4 becomes 5, which is not below 5,
                    // so it goes back to 0.
                    playingEpisodePosition++
                    if (playingEpisodePosition >= episodes.size) {
                        playingEpisodePosition = 0
                    }
                    mVideoBean?.currentPlay = ""
                    playVideo(episodes[playingEpisodePosition], playingEpisodePosition)
                }
            } else {
                // isFinishMain tells whether the main video ended in full screen. A finished main
                // video leads to the after-roll if there is one, and otherwise to the next episode.
                if (isFinishMain == 0) {
                    // The main video did not finish in full screen, so it is set up again;
                    // onStatePlaying then seeks to mResultPosition.
                    val proxyUrl: String = MyApplication.getProxy().getProxyUrl(mVideoBean!!.fileUrl)
                    mJzVideoPlay.setUp(proxyUrl, "")
                    mJzVideoPlay.startPreloading()
                    mJzVideoPlay.startVideoAfterPreloading()
                } else {
                    val position = if (mJzVideoPlay.mediaInterface != null) {
                        (mJzVideoPlay.mediaInterface.duration / 1000).toInt()
                    } else {
                        0
                    }
                    //播放记录
                    addPlayRecord(position)
                    // The after-roll is marked as played and becomes the current phase, matching
                    // what onStateAutoComplete does when the main video ends.
                    if (mVideoBean?.afterVideoAdvert != null) {
                        val proxyUrl: String =
                            MyApplication.getProxy().getProxyUrl(mVideoBean!!.afterVideoAdvert?.fileUrl)
                        mVideoBean?.afterVideoAdvert?.playedCount = 1
                        mVideoBean?.currentPlay = "PLAY_AFTER"
                        mJzVideoPlay.setUp(proxyUrl, "")
                        mJzVideoPlay.startPreloading()
                        mJzVideoPlay.startVideoAfterPreloading()

                    } else {
                        playingEpisodePosition++
                        if (playingEpisodePosition >= episodes.size) {
                            playingEpisodePosition = 0
                        }
                        mVideoBean?.currentPlay = ""
                        playVideo(episodes[playingEpisodePosition], playingEpisodePosition)
                    }
                }
            }

            // The flags are cleared so a later onStart without a full-screen result does not act
            // on them again.
            isFinishPre = 0
            isFinishMain = 0
            isFinishAfter = 0
        } catch (e: Exception) {
            Logger.e("LHF", "出错了 = " + e.message)
        }
        Logger.e("LHF", "这里是：onStart2: $mResultPosition")
    }

    private var playingEpisode: CourseEpisodeDomain? = null
    /**
     * Switches to an episode: it stores the index, the episode, its content id and its finish
     * flag, then requests its stream. Playback begins in resultCourseVideo.
     */
    private fun playVideo(playingEpisode: CourseEpisodeDomain, index: Int) {
        playingEpisodePosition = index
        this.playingEpisode = playingEpisode
        coursePlayingContentId = playingEpisode.courseContentId
        isFinish = playingEpisode.finish ?: 0
        mPresenter.requestCourseVideo(playingEpisode.courseVideoId)
        // The catalogue is refreshed with the new playing id so that it can highlight the episode.
        catalogueFragment?.setListData(episodes, coursePlayingContentId)

    }

    /**
     * Watch ratio from course info as a percentage, for example 0.8 gives 80.
     */
    private var isFinishMinValue = 0

    private var playingEpisodePosition = 0
    /**
     * Last position from onProgress. A non-zero value tells onStatePlaying that playback is
     * resuming mid-stream rather than starting.
     */
    private var mTempPosition = 0L
    val REQ_FULL_SCREEN = 10
    /**
     * Set by onActivityResult so the next onStatePlaying seeks to mResultPosition; cleared once
     * used.
     */
    private var fromFullScreen = false
    /**
     * Takes the full-screen result. It stores the phase, seek position, finish flags and start
     * time, and adds the full-screen watch time to mPlayTimeMillis for onStart to act on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_FULL_SCREEN) {
            // Zeroing this stops onStatePlaying from taking its early return, so the full-screen
            // seek path runs.
            mTempPosition = 0
            fromFullScreen = true

            val videoBean = data?.getSerializableExtra("videoBean") as MomentVideoBean?
            mVideoBean?.currentPlay = videoBean?.currentPlay ?: ""
            val position = data?.getIntExtra("position", 0) ?: 0

            mResultPosition = position

            isFinishPre = data?.getIntExtra("isFinishPre", 0) ?: 0
            isFinishMain = data?.getIntExtra("isFinishMain", 0) ?: 0
            isFinishAfter = data?.getIntExtra("isFinishAfter", 0) ?: 0
            startTime = data?.getLongExtra("startTime", 0) ?: 0
            // A main video that finished in full screen counts as finished in the next play
            // record.
            if (isFinishMain == 1) {
                isFinish = 1
            }
            var playTimeMillis = data?.getIntExtra("playTimeMillis", 0) ?: 0
            Logger.e("LHF", "本页面的啊 mPlayTimeMillis = $mPlayTimeMillis")
            Logger.e("LHF", "传递过来的 playTimeMillis = $playTimeMillis")
            // Full-screen watch time is added to the time watched here; for example 30000 plus
            // 45000 gives 75000.
            mPlayTimeMillis += playTimeMillis

            Logger.e("LHF", "这里是：onActivityResult: $mResultPosition")

        }
    }


    /**
     * True while the full-screen activity is being opened, so onPause neither records nor releases
     * the player; onStart resets it.
     */
    private var isToFullScreen = false
    private var mProgress = 0
    private var mController: MyTxVideoPlayerController? = null
    private var shareWxProgram: ShareWxProgramDomain? = null
    /**
     * Wires the full-screen button and the player state listener that drive the phase transitions.
     */
    private fun initVideo() {
        mJzVideoPlay.setOnClickFullScreenListener(object : JzvdStdCourse.OnClickFullScreenListener {
            override fun onClickBack() {
                mJzVideoPlay.backButton.invalidate()
            }

            // Passes both advert beans, the main file URL and the current phase to the full-screen
            // activity, together with the positions to resume from.
            override fun onClickFullScreen() {
                val videoBean = MomentVideoBean()
                videoBean.preVideoAdvert = this@CourseDetailActivity.mVideoBean?.preVideoAdvert
                videoBean.afterVideoAdvert =
                    this@CourseDetailActivity.mVideoBean?.afterVideoAdvert
                videoBean.aliYunVideoStreams = ArrayList()
                videoBean.aliYunVideoStreams.add(MomentVideoBean.AliYunVideoStreamsBean())
                videoBean.aliYunVideoStreams[0].fileUrl = mVideoBean?.fileUrl
                videoBean.currentPlay = mVideoBean?.currentPlay

                val intent =
                    Intent(this@CourseDetailActivity.thisContext, CourseFullScreenActivity::class.java)
                intent.putExtra("videoBean", videoBean)
                var position = 0
                var mainPosition = 0

                // During an advert, position is the advert's offset and mainPosition is where the
                // main video should later resume. During the main video only mainPosition is set.
                if (mJzVideoPlay.mediaInterface != null) {
                    if ("PLAY_PRE" == mVideoBean!!.currentPlay) {
                        position = mJzVideoPlay.mediaInterface.currentPosition.toInt()
                        playingEpisode?.let {
                            // watchContentTime is in seconds, so 125 becomes 125000 milliseconds.
                            mainPosition = (it.watchContentTime * 1000).toInt()
                        }
                    } else if ("PLAY_AFTER" == mVideoBean!!.currentPlay) {
                        position = mJzVideoPlay.mediaInterface.currentPosition.toInt()
                    } else {
                        mainPosition = mJzVideoPlay.mediaInterface.currentPosition.toInt()
                    }
                }
                Logger.e("LHF", "position = $position")


                intent.putExtra("position", position)
                intent.putExtra("mainPosition", mainPosition)
                intent.putExtra("startTime", startTime)
                intent.putExtra("courseId", courseId)
                intent.putExtra("coursePlayingContentId", coursePlayingContentId as Serializable?)
                isToFullScreen = true
                this@CourseDetailActivity.startActivityForResult(intent, REQ_FULL_SCREEN)
            }

        })
        mJzVideoPlay.setJzvdStateListener(object : SimpleJzvdStateListener() {
            // Keeps the latest progress values for the play records, for onStatePlaying's resume
            // check and for addAlertRecord.
            override fun onProgress(progress: Int, position: Long, duration: Long) {
                mProgress = progress
                mTempPosition = position

                //播放时长
                mDuration = duration
                mPosition = position
            }

            // Moves to the next phase when a clip ends: pre-roll leads to main, main leads to the
            // after-roll or the next episode, and the after-roll leads to the next episode. Each
            // advert end is recorded through addAlertRecord.
            override fun onStateAutoComplete() {
                mTempPosition = 0L
                val proxyUrl: String
                if ("PLAY_PRE" == mVideoBean?.currentPlay) {
                    addAlertRecord()
                    proxyUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.fileUrl)
                    mVideoBean?.currentPlay = "PLAY_MAIN"
                } else if ("PLAY_AFTER" == mVideoBean?.currentPlay) {
                    addAlertRecord()
                    proxyUrl = ""
                    playingEpisodePosition++
                    if (playingEpisodePosition >= episodes.size) {
                        playingEpisodePosition = 0
                    }
                    mVideoBean?.currentPlay = ""
                    playVideo(episodes[playingEpisodePosition], playingEpisodePosition)
                } else {
                    isFinish = 1
                    endTime = System.currentTimeMillis()
                    mPlayTimeMillis = endTime - startTime
                    addPlayRecord(0)
                    if (mVideoBean?.afterVideoAdvert != null) {


                        proxyUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.afterVideoAdvert?.fileUrl)

                        mVideoBean?.afterVideoAdvert?.playedCount = 1
                        mVideoBean?.currentPlay = "PLAY_AFTER"
                    } else {
                        proxyUrl = ""
                        playingEpisodePosition++
                        if (playingEpisodePosition >= episodes.size) {
                            playingEpisodePosition = 0
                        }
                        mVideoBean?.currentPlay = ""
                        playVideo(episodes[playingEpisodePosition], playingEpisodePosition)
                    }
                }

                // Every branch ends up here, so even the episode-advance branches call setUp with
                // the empty proxyUrl after playVideo.
                mJzVideoPlay.setUp(proxyUrl, "")
                mJzVideoPlay.startPreloading()
                mJzVideoPlay.startVideoAfterPreloading()
            }

            // Runs each time the player starts or resumes. It decides whether to seek and whether
            // the main-video controls are shown.
            override fun onStatePlaying() {
                Logger.e("LHF", "============ onStatePlaying ===================")


                // A non-zero last position means this is a resume after pause rather than a new
                // clip, so no seek is done and only a missing startTime is filled in.
                if (mTempPosition > 0) {
                    mTempPosition = 0
                    if (startTime == 0L) {
                        startTime = System.currentTimeMillis()
                    }
                    return
                }
                val isMain = "PLAY_MAIN" == mVideoBean?.currentPlay
                Logger.e("LHF", "开始播放 = ${mVideoBean?.currentPlay}")
                // The progress bar and the start controls are shown only for the main video and
                // hidden during adverts.
                if ("PLAY_MAIN" == mVideoBean?.currentPlay) {
                    mJzVideoPlay.progressBar.visible()
                    mJzVideoPlay.findViewById<View>(R.id.start_layout).visible()
                } else {
                    mJzVideoPlay.progressBar.invisible()
                    mJzVideoPlay.findViewById<View>(R.id.start_layout).invisible()
                }


                // Coming back from full screen seeks to the returned position and keeps any
                // startTime already set.
                if (fromFullScreen) {
                    Logger.e("LHF", "从全屏回来")
                    if (startTime == 0L) {
                        startTime = System.currentTimeMillis()
                    }
                    fromFullScreen = false
                    //直接播放
                    mJzVideoPlay.mediaInterface?.seekTo(mResultPosition.toLong())
                } else {
                    Logger.e("LHF", "不是从全屏回来")
                    // A fresh main video restarts the time count and resumes from the episode's
                    // saved watch time in seconds multiplied by 1000; an advert starts from 0.
                    if ("PLAY_MAIN" == mVideoBean?.currentPlay) {
                        Logger.e("LHF", "从全屏回来 if")
                        mPlayTimeMillis = 0L
                        startTime = System.currentTimeMillis()
                        val position = playingEpisode?.let {
                            (it.watchContentTime * 1000).toLong()
                        } ?: 0L
                        try {
                            Logger.e("LHF", "onStatePlaying = $position")
                            mJzVideoPlay.mediaInterface?.seekTo(position)
                        } catch (ex: Exception) {
                            Logger.e("LHF", "1错误 seekTo = " + ex.message)
                        }
                    } else {
                        Logger.e("LHF", "从全屏回来 else")
                        try {
                            mJzVideoPlay.mediaInterface?.seekTo(0)
                        } catch (ex: Exception) {
                            Logger.e("LHF", "2错误 seekTo = " + ex.message)
                        }
                    }
                }
            }

            // On player pause the elapsed main time is stored as endTime - startTime, replacing
            // any earlier value.
            override fun onPause() {
                endTime = System.currentTimeMillis()
                mPlayTimeMillis = endTime - startTime
                Logger.e("LHF", "实际播放 = $mPlayTimeMillis")

            }


        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ButterKnife.bind(this)
    }

    /**
     * Takes the episode list and chooses the first episode to play. The intent's content id comes
     * first, then the server's last content id, and otherwise the first episode.
     */
    override fun resultCourseInit(domain: CourseInitDomain) {
        findViewById<TextView>(R.id.course_detail_info_pitch_number_tv).text = "共${domain.courseNum}节"

        episodes = domain.courseContents
        // Only the first matching content id is used because of the break. If nothing matches, no
        // episode is played from this branch.
        if (!TextUtils.isEmpty(mIntentCourseContentId)) {
            for ((index, item) in domain.courseContents.withIndex()) {
                if (item.courseContentId == mIntentCourseContentId.toInt()) {
                    // A finished last episode still plays, but the catalogue scrolls to the top
                    // instead of to it.
                    if (item.finish != null && item.finish == 1 && index == domain.courseContents.size - 1) {
                        scrollToPosition = 0
                        playVideo(domain.courseContents[index], index)
                    } else {
                        scrollToPosition = index
                        playVideo(item, index)
                    }
                    break
                }
            }
            commentFragment?.setCourseContentId(mIntentCourseContentId.toInt())
            commentFragment?.setCourseId(courseId)
        } else if (domain.courseContentId != -1) {
            for ((index, item) in domain.courseContents.withIndex()) {
                if (item.courseContentId == domain.courseContentId) {
                    if (item.finish != null && item.finish == 1 && index == domain.courseContents.size - 1) {
                        scrollToPosition = 0
                        playVideo(domain.courseContents[index], index)
                    } else {
                        scrollToPosition = index
                        playVideo(item, index)
                    }
                    break
                }
            }
            commentFragment?.setCourseContentId(domain.courseContentId)
            commentFragment?.setCourseId(courseId)
        } else {
            scrollToPosition = 0
            playVideo(domain.courseContents[0], 0)
        }
        // Runs after playVideo so the list shows the playing id; the scroll uses the position
        // chosen above.
        catalogueFragment?.setListData(domain.courseContents, coursePlayingContentId)
        catalogueFragment?.scrollToPosition(scrollToPosition)
    }

    /**
     * Stores course info for share and for the poster, then fills the header, the sign-up state
     * and the introduction and catalogue fragments; a null domain is stored and nothing else
     * happens.
     */
    override fun resultCourseInfo(domain: CourseInfoDomain?) {
        courseInfo = domain
        if (domain == null) return
        mController?.setImage(domain.course.img)
        findViewById<TextView>(R.id.course_detail_info_study_number_tv).text = "${MyViewTool.getWatchNumCourse(domain.studyingCount)}人在学"
        // The tag mirrors ifApply so the click handler and resultCourseApply can read it.
        if (domain.ifApply) {
            mTvSighUp.gone()
            mTvSighUp.tag = true
        } else {
            mTvSighUp.visible()
            mTvSighUp.tag = false
        }
        val course = domain.course
        findViewById<TextView>(R.id.course_detail_info_title_tv).text = course.title
        introduceFragment?.loadHtmlData(courseInfo?.course?.content)
        introduceFragment?.setGroupImgUrl(courseInfo?.course?.groupImgUrl)
        catalogueFragment?.setGroupImgUrl(courseInfo?.course?.groupImgUrl)
    }

    /**
     * Sets the poster image, takes the first stream of the response and starts its first phase:
     * the pre-roll if the stream has one, otherwise the main video.
     */
    override fun resultCourseVideo(domain: List<AliYunVideoStreams>) {
        if (courseInfo?.course == null || TextUtils.isEmpty(courseInfo?.course?.img)) {
            Glide.with(thisContext).load(R.drawable.default_img).into(mJzVideoPlay.posterImageView)
        } else {
            Glide.with(thisContext).load(courseInfo?.course?.img).into(mJzVideoPlay.posterImageView)
        }
        courseInfo?.let { isFinishMinValue = (it.watchRatio * 100).toInt() }
        // Only the first stream is used; an empty list throws here.
        mVideoBean = domain[0]
        mVideoBean?.run {
            if (mVideoBean?.preVideoAdvert != null) {
                mVideoBean?.currentPlay = "PLAY_PRE"
                var proxyUrl: String =
                    MyApplication.getProxy().getProxyUrl(domain[0].preVideoAdvert?.fileUrl)
                mJzVideoPlay.setUp(proxyUrl, "")
                mJzVideoPlay.startPreloading()
                mJzVideoPlay.startVideoAfterPreloading()
            } else {
                mVideoBean?.currentPlay = "PLAY_MAIN"
                var proxyUrl: String =
                    MyApplication.getProxy().getProxyUrl(domain[0].fileUrl)
                // Saved progress for the main URL is cleared, so position comes only from the seek
                // in onStatePlaying.
                JZUtils.clearSavedProgress(thisContext, proxyUrl)
                mJzVideoPlay.setUp(proxyUrl, "")
                mJzVideoPlay.startPreloading()
                mJzVideoPlay.startVideoAfterPreloading()
            }
        }
    }

    override fun showProgress() {
    }

    override fun hideProgress() {
        dismissProgressDialog()
        setLoadProgressView(false)
    }

    /**
     * Re-enables the button and flips the applied state held in the tag, then posts a refresh
     * event to CourseNoteFragment.
     */
    override fun resultCourseApply() {
        mTvSighUp.isClickable = true
        // A true tag means the user was applied, so this result is handled as a cancellation.
        if (mTvSighUp.tag as Boolean) {
            mTvSighUp.tag = false
            courseInfo?.ifApply = false
            mTvSighUp.text = "报名"
            mTvSighUp.background = CommonUtils.getCompatDrawable(thisContext, R.drawable.shape_follow_bg2)
            MyViewTool.showToast("取消报名成功")
        } else {
            mTvSighUp.tag = true
            courseInfo?.ifApply = true
            mTvSighUp.gone()
            MyViewTool.showToast("报名成功")
        }
        sendEventBus(EventMessage(CourseNoteFragment::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
    }

    /**
     * Finish flag (0 or 1) sent with play records and written back to the episode.
     */
    private var isFinish: Int? = 0
    private var watchContentAllTime = 0L
    /**
     * Reports advert playback. The video id comes from the current advert phase (0 when not in an
     * advert), and durations are in seconds.
     */
    fun addAlertRecord() { //播片广告记录
        if (mVideoBean == null) return

        val videoId: Int = if ("PLAY_PRE" == mVideoBean?.currentPlay) {
            mVideoBean?.preVideoAdvert?.videoId ?: 0
        } else if ("PLAY_AFTER" == mVideoBean?.currentPlay) {
            mVideoBean?.afterVideoAdvert?.videoId ?: 0
        } else {
            0
        }
        val re = ReqUpdateVideoPlayCountBean()
        re.videoId = videoId
        re.memberId = UserHelper.getMemberId()
        re.versionApp = AppUtils.getAppVersionName(thisContext)
        // Dividing by 1000 turns the player's milliseconds into seconds, so 15000 gives 15.
        re.duration = mDuration / 1000
        if (mJzVideoPlay.mediaInterface != null) {
            var progressBarDuration = (mJzVideoPlay.mediaInterface.currentPosition / 1000)
            re.progressBarDuration = progressBarDuration
            re.playDuration = progressBarDuration
        }
        re.enterTime = System.currentTimeMillis()
        // exitTime adds the last progress position to enterTime, for example 1000 ms after
        // enterTime for a position of 1000.
        re.exitTime = re.enterTime + mPosition
        MomentHelper.updateVideoPlayTimesVtpt(re)
    }

    private var isRequestComment = false

    //播放记录
    fun addPlayRecord(watchTime: Int) {
        // Sends the main-video watch record. watchTime is the position in seconds, and the total
        // watched time is converted from milliseconds, so 95400 becomes 95. It also writes the
        // position and finish flag back into the local episode, so a later resume starts from
        // there.
        val params: HashMap<String, Any> = HashMap()
        params["courseId"] = courseId
        params["courseContentId"] = coursePlayingContentId!!
        watchContentTime = watchTime
        watchContentAllTime = mPlayTimeMillis
        params["watchContentTime"] = watchTime
        params["finish"] = isFinish!!
        params["watchContentAllTime"] = watchContentAllTime / 1000
        params["pageNum"] = 1
        params["pageRow"] = 1

        // The bound check keeps a stale index from failing once the episode list is replaced or
        // shorter.
        if (playingEpisodePosition <= episodes.size - 1) {
            episodes[playingEpisodePosition].watchContentTime = watchContentTime.toLong()
            episodes[playingEpisodePosition].finish = isFinish!!
        }
        mPresenter.requestCoursePlayRecord(params)
    }

    override fun error() {
    }

    override fun resultCoursePlayRecord() {}
    /**
     * Before switching to the clicked episode, records progress of what is playing: a play record
     * for the main video, an advert record otherwise. It then points the comment tab at the new
     * episode.
     */
    override fun onItemClick(position: Int, currentBean: CourseEpisodeDomain?) {
        Logger.e("LHF", "点击的courseContentId是 = ${currentBean?.courseContentId}")

        this.mVideoBean?.run {
            if ("PLAY_MAIN" == currentPlay) {
                try {
                    if (mJzVideoPlay.mediaInterface != null) {
                        val mWatchContentTime = (mJzVideoPlay.mediaInterface.currentPosition / 1000).toInt()
                        addPlayRecord(mWatchContentTime)
                    }
                } catch (ex: Exception) {
                    Logger.e("LHF", "onItemClick 采集失败 = " + ex.message)
                }
            } else {
                addAlertRecord()
            }
        }
        currentBean?.let {
            playVideo(it, position)
        }

        commentFragment?.setCourseContentId(currentBean?.courseContentId ?: 0)
        commentFragment?.setCourseId(courseId)
    }

    /**
     * Keyboard changes are forwarded only while the comment tab (index 2) is showing.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        val currentItem = findViewById<ViewPager>(R.id.videoDetailViewPager).currentItem
        if (currentItem == 2) {
            commentFragment?.onKeyboardHeightChanged(height, orientation)
        }
    }

    /**
     * Jzvd gets the back press first; if it handles it, the activity stays open, and any exception
     * from it is ignored.
     */
    override fun onBackPressed() {
        try {
            if (Jzvd.backPress()) {
                return
            }
        } catch (e: Exception) {

        }
        super.onBackPressed()
    }

    /**
     * Records progress when the screen is left and then releases the players, except when going to
     * full screen or when nothing has started yet.
     */
    override fun onPause() {
        super.onPause()
        if (isToFullScreen) {
            return
        }
        // With startTime still 0 this returns before Jzvd.releaseAllVideos is reached.
        if (startTime == 0L) {
            Logger.e("LHF", "startTime是0")
            return
        }
        Logger.e("LHF", "startTime不是0 = " + (System.currentTimeMillis() - startTime))
        // Main video: elapsed time and current position in seconds go to addPlayRecord. Advert:
        // addAlertRecord.
        this.mVideoBean?.run {
            if ("PLAY_MAIN" == mVideoBean?.currentPlay) {
                Logger.e("LHF", "记录了正式视频")
                try {
                    //前端记录播放时长次数
                    var position = 0L
                    var duration: Long = 0
                    if (mJzVideoPlay.mediaInterface != null) {
                        position = mJzVideoPlay.mediaInterface.currentPosition
                        duration = mJzVideoPlay.mediaInterface.duration
                    }
                    endTime = System.currentTimeMillis()
                    mPlayTimeMillis = endTime - startTime
                    addPlayRecord((position / 1000).toInt())
                } catch (ex: Exception) {
                    Logger.e("LHF", "onItemClick 采集失败 = " + ex.message)
                }
            } else {
                Logger.e("LHF", "记录了前后导视频")
                addAlertRecord()
            }
        }

        //页面隐藏释放所有正在播放的视频
        Jzvd.releaseAllVideos()
    }


    /**
     * Closes the keyboard height provider that was started in initUI.
     */
    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider.close()
    }

    companion object {
        /**
         * Opens this screen for a course id from a non-activity context through UiUtil.
         */
        fun goActivity(courseId: String) {
            val intent = Intent(UiUtil.context, CourseDetailActivity::class.java)
            intent.putExtra("courseId", courseId)
            UiUtil.startActivity(intent)
        }
    }
}
