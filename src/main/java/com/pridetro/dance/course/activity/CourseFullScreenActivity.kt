/*
 * Plays a video bean's clips full screen in landscape: an optional pre-roll advert, the main
 * video, then an optional post-roll advert, with the bean's currentPlay string choosing which one
 * is current. Launch extras supply the bean, the start offsets and the course ids. A Jzvd state
 * listener tracks progress, seeks to the handed-in offset when a clip first plays and, on
 * completion, reports advert play counts and switches to the next clip. Top and bottom control
 * overlays are added to the window's decor view a second after setup and are toggled by taps,
 * hiding again after 3.5 seconds. Both the hardware back key and the top back button go through
 * back, as do the completion paths that end playback; back returns the position, the bean, the
 * elapsed main play time and three finish flags as the activity result.
 */
package com.pridetro.dance.course.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.jzvd.JZUtils

import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.course.mvp.presenters.CourseHelper
import com.pridetro.dance.index.bean.resp.MomentVideoBean
import com.pridetro.dance.index.recommend.bean.req.ReqUpdateVideoPlayCountBean
import com.pridetro.dance.listener.SimpleJzvdStateListener
import com.pridetro.dance.listener.SimpleOnSeekBarChangeListener
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.JzvdFullScreen
import com.pridetro.dance.views.VideoDoubleView

import java.io.Serializable
import java.util.HashMap

/**
 * createPresenter returns null, so no presenter is used; all state lives in fields shared by the
 * player listeners, the delayed handler tasks and back.
 */
class CourseFullScreenActivity : BaseActivity<BasePresenter<BaseView>>() {

    private var endTime: Long = 0L
    private var startTime: Long = 0L
    private var watchContentTime = 0
    private var watchContentAllTime = 0L
    /**
     * Millisecond offset for the main video's first playing state; it is zeroed after the seek so
     * that later fresh starts do not seek again.
     */
    private var mainPosition = 0
    private var courseId: String? = ""
    /**
     * Defaults to -1 here and when the launch extra is missing.
     */
    private var coursePlayingContentId: Int? = -1
    private var endTimeMain: Long = 0
    /**
     * mPosition and mDuration are the last values from onProgress; they are divided by 1000 when
     * reported, so they are treated as milliseconds.
     */
    var mPosition: Long = 0
    var mDuration: Long = 0
    /**
     * Wall-clock time from startTimeMain to a pause, the end of the main video or back, not media
     * time; it is returned as playTimeMillis.
     */
    var mPlayTimeMillis: Long = 0
    var mPlayTimeMillisMain: Long = 0
    /**
     * Set by onPause whenever a player exists, so the next onStart resumes playback instead of
     * re-hiding the system bars.
     */
    private var isToShare = false
    /**
     * True while the overlays are shown; showAction flips it.
     */
    private var isShowAction = false
    private lateinit var mRootView: ConstraintLayout
    private var mLlRightActionBox: View? = null
    private var mIvAction: ImageView? = null
    private lateinit var mViewAlpha: VideoDoubleView
    private var mLlTopBox: View? = null
    /**
     * Root of the inflated bottom bar; mSeekBarMarker is the layout's own seek bar and is used
     * only for its x and y.
     */
    private var mSeekBarReal: View? = null
    private var mSeekBar: SeekBar? = null
    private lateinit var mSeekBarMarker: SeekBar
    private var mTvContent: TextView? = null

    /**
     * Bound to the looper of the thread that builds the activity; the !! throws if that thread has
     * none.
     */
    private val mHandler: Handler = Handler(Looper.myLooper()!!)
    /**
     * Millisecond seek target for an advert's first playing state, zeroed once used.
     */
    private var intentPosition = 0
    private var mVideoBean: MomentVideoBean? = null
    /**
     * Non-zero once progress has been reported for the current clip; onStatePlaying uses it to
     * tell a resume from a fresh start.
     */
    private var mTempPosition: Long = 0
    private lateinit var jzVideo: JzvdFullScreen
    /**
     * Wall-clock start of main playback, taken from the extra or set on the first main playing
     * state; 0 means not started yet.
     */
    private var startTimeMain: Long = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_course_full_screen
    }

    /**
     * initJzVideo reads mVideoBean, so the extras must be read before it runs.
     */
    override fun setUpView() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        JZUtils.hideStatusBar(thisContext)
        JZUtils.hideSystemUI(thisContext)
        findView()
        // A missing extra leaves null here, and the later !! calls would then throw, so callers
        // must pass videoBean.
        mVideoBean = intent.getSerializableExtra("videoBean") as MomentVideoBean?
        intentPosition = intent.getIntExtra("position", 0)
        startTimeMain = intent.getLongExtra("startTime", 0L)
        mainPosition = intent.getIntExtra("mainPosition", 0)
        Logger.e("LHF", "全屏接收的开始时间 = $startTimeMain")
        courseId = intent.getStringExtra("courseId")
        coursePlayingContentId = intent.getIntExtra("coursePlayingContentId", -1)
        initJzVideo()
        // The overlays are built one second later; showAction then finds isShowAction false and
        // shows them for 3.5 seconds. onDestroy removes this task if the screen closes first.
        mHandler.postDelayed({
            initTopActionBox()
            initBottomActionBox()
            refreshUiByData()
            showAction()
        }, 1000)
    }

    override fun onStart() {
        super.onStart()
        // After our own onPause paused the player, this resumes it; otherwise it only re-hides the
        // status bar and system UI.
        if (isToShare) {
            isToShare = false
            if (jzVideo.mediaInterface != null) {
                jzVideo.mediaInterface.start()
            }
        } else {
            JZUtils.hideStatusBar(thisContext)
            JZUtils.hideSystemUI(thisContext)
        }
    }

    private fun findView() {
        jzVideo = findViewById(R.id.jz_video)
        mViewAlpha = findViewById(R.id.view_alpha)
        mRootView = findViewById(R.id.root_view)
        mSeekBarMarker = findViewById(R.id.seek_bar)
    }

    private fun initJzVideo() {
        var videoUrl: String
        // Any currentPlay other than the two advert values, including PLAY_MAIN, plays the first
        // stream, and an empty stream list would throw.
        videoUrl = if ("PLAY_PRE" == mVideoBean!!.currentPlay) {
            mVideoBean!!.preVideoAdvert.fileUrl
        } else if ("PLAY_AFTER" == mVideoBean!!.currentPlay) {
            mVideoBean!!.afterVideoAdvert.fileUrl
        } else {
            mVideoBean!!.aliYunVideoStreams[0].fileUrl
        }

        // Every clip URL goes through the application's proxy before it is handed to the player.
        videoUrl = MyApplication.getProxy().getProxyUrl(videoUrl)

        // Setup, preload, start after preload, then full screen; onStateAutoComplete repeats the
        // first three steps for the next clip.
        jzVideo.setUp(videoUrl, "")
        jzVideo.startPreloading()
        jzVideo.startVideoAfterPreloading()
        jzVideo.gotoFullscreen()

        jzVideo.setJzvdStateListener(object : SimpleJzvdStateListener() {
            override fun onProgress(progress: Int, position: Long, duration: Long) {
                mDuration = duration
                mPosition = position
                mTempPosition = position
            }

            // With mTempPosition above 0 this is a resume, so only the start time is recorded. For
            // example, pausing at 12 s leaves 12000, and resuming clears it without seeking. A new
            // clip starts at 0 because onStateAutoComplete clears it.
            override fun onStatePlaying() {
                if (mTempPosition > 0) {
                    mTempPosition = 0
                    if (startTimeMain == 0L) startTimeMain = System.currentTimeMillis()
                    return
                }
                // The seek bar and play button are shown only for the main video; adverts hide
                // them.
                if ("PLAY_PRE" == mVideoBean!!.currentPlay || "PLAY_AFTER" == mVideoBean!!.currentPlay) {
                    mSeekBar?.let { gone(it) }
                    mIvAction?.let { gone(it) }
                } else {
                    mSeekBar?.let { visible(it) }
                    mIvAction?.let { visible(it) }
                    if (startTimeMain == 0L) startTimeMain = System.currentTimeMillis()
                }
                mIvAction?.setImageDrawable(getCompatDrawable(R.drawable.img_video_action_pause))
                if (jzVideo.mediaInterface != null) {
                    // The seek uses intentPosition for adverts and mainPosition for the main
                    // video. For example, intentPosition 5000 seeks to 5000 and is then set to 0.
                    if ("PLAY_PRE" == mVideoBean!!.currentPlay) {
                        jzVideo.mediaInterface.seekTo(intentPosition.toLong())
                        intentPosition = 0
                    } else if ("PLAY_AFTER" == mVideoBean!!.currentPlay) {
                        jzVideo.mediaInterface.seekTo(intentPosition.toLong())
                        intentPosition = 0
                    } else {
                        jzVideo.mediaInterface.seekTo(mainPosition.toLong())
                        mainPosition = 0
                    }
                }
            }

            // Records wall time since startTimeMain. For example, a start of 100000 and a pause at
            // 160000 give mPlayTimeMillis 60000.
            override fun onPause() {
                endTime = System.currentTimeMillis()
                endTimeMain = System.currentTimeMillis()
                mPlayTimeMillis = endTimeMain - startTimeMain
                mIvAction?.setImageDrawable(getCompatDrawable(R.drawable.img_video_play))
                Logger.e("LHF", "实际播放 = $mPlayTimeMillis")
            }

            // Playback order: pre-roll advert, main video, then post-roll advert
            override fun onStateAutoComplete() {
                // The next clip's first playing state must be treated as fresh so that it seeks
                // and updates the controls.
                mTempPosition = 0
                Logger.e("LHF", "走了 - onStateAutoComplete")
                mIvAction?.setImageDrawable(getCompatDrawable(R.drawable.img_video_play))
                var videoUrl: String
                endTime = System.currentTimeMillis()
                endTimeMain = System.currentTimeMillis()
                // After the pre-roll it reports the advert, loads the first main stream and marks
                // the bean PLAY_MAIN.
                if ("PLAY_PRE" == mVideoBean?.currentPlay) {
                    val bean = ReqUpdateVideoPlayCountBean()
                    bean.videoId = mVideoBean!!.preVideoAdvert!!.videoId
                    bean.memberId = UserHelper.getMemberId()
                    bean.versionApp = AppUtils.getAppVersionName(thisContext)
                    // Values are sent in seconds, and playDuration copies progressBarDuration. For
                    // example, a currentPosition of 15400 gives 15.
                    bean.duration = mDuration / 1000
                    if (jzVideo.mediaInterface != null) {
                        bean.progressBarDuration = jzVideo.mediaInterface.currentPosition / 1000
                        bean.playDuration = bean.progressBarDuration
                    }
                    bean.enterTime = System.currentTimeMillis()
                    // exitTime is enterTime plus the last progress position in milliseconds.
                    bean.exitTime = bean.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(bean)
                    videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                    if (mVideoBean != null) {
                        mVideoBean?.currentPlay = "PLAY_MAIN"
                    }
                } else if ("PLAY_AFTER" == mVideoBean?.currentPlay) {
                    val bean = ReqUpdateVideoPlayCountBean()
                    bean.videoId = mVideoBean!!.afterVideoAdvert!!.videoId
                    bean.memberId = UserHelper.getMemberId()
                    bean.versionApp = AppUtils.getAppVersionName(thisContext)
                    bean.duration = mDuration / 1000
                    if (jzVideo.mediaInterface != null) {
                        bean.progressBarDuration = jzVideo.mediaInterface.currentPosition / 1000
                        bean.playDuration = bean.progressBarDuration
                    }
                    bean.enterTime = System.currentTimeMillis()
                    bean.exitTime = bean.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(bean)

                    videoUrl = ""
                    back(1, 1, 1)
                    return
                } else {
                    // The main video's elapsed wall time is fixed here and is not recomputed by
                    // back, because back only does that when isFinishMain is 0.
                    mPlayTimeMillis = endTimeMain - startTimeMain
                    Logger.e("LHFE", "播放结束 time = $mPlayTimeMillis")
                    if (mVideoBean?.afterVideoAdvert != null) {
                        videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.afterVideoAdvert.fileUrl)
                        // playedCount set to 1 travels back to the caller inside the returned
                        // bean.
                        mVideoBean?.afterVideoAdvert?.playedCount = 1
                        mVideoBean?.currentPlay = "PLAY_AFTER"
                    } else {
                        videoUrl = ""
                        back(1, 1, 1)
                        return
                    }
                }
                // Only the main video shows the seek bar.
                if ("PLAY_MAIN" == mVideoBean!!.currentPlay) {
                    mSeekBar?.let { visible(it) }
                } else {
                    mSeekBar?.let { gone(it) }
                }
                jzVideo.setUp(videoUrl, "")
                jzVideo.startPreloading()
                jzVideo.startVideoAfterPreloading()
                jzVideo.startVideo()
                Logger.e("LHF", "播放结束 - 无")
                Logger.e("LHF", "当前正在播放11 = ${mVideoBean!!.currentPlay}")
            }
        })

        // Taps toggle the overlays, and progress percent drives the seek bar, whose max is fixed
        // at 100.
        jzVideo.setListener(object : JzvdFullScreen.Listener {
            override fun onSingleTapConfirmed() {
                showAction()
            }

            override fun onProgress(progress: Int, position: Long, duration: Long) {
                mSeekBar?.let {
                    it.max = 100
                    it.progress = progress
                }
            }

            override fun onDoubleTap(e: MotionEvent) {}
        })
    }

    /**
     * 讲课添加播放记录
     *
     * @param watchTime
     */
    fun addPlayRecord(watchTime: Int) {
        // Sends the course and content ids with finish fixed at 1 and the page fields at 1.
        // watchContentAllTime is converted to seconds, so an mPlayTimeMillis of 90500 is sent as
        // 90.
        val map: HashMap<String, Any?> = HashMap()
        map["courseId"] = courseId
        map["courseContentId"] = coursePlayingContentId
        watchContentTime = watchTime
        watchContentAllTime = mPlayTimeMillis
        map["watchContentTime"] = watchTime
        map["finish"] = 1
        map["watchContentAllTime"] = watchContentAllTime / 1000
        map["pageNum"] = 1
        map["pageRow"] = 1
        CourseHelper.addPlayTime(map)
    }

    private fun postVideoEvent() {
        // Copies the bean's collect, like, comment and share counters into a MomentEvent posted on
        // RxBus for its subscribers.
        val event = MomentEvent()
        event.productId = if (mVideoBean == null) 0 else mVideoBean!!.videoId
        event.isCollect = mVideoBean!!.isCollect
        event.isLike = mVideoBean!!.isLike
        event.isLikeCount = mVideoBean!!.videoLikeCount
        event.commentCount = mVideoBean!!.videoCommentCount
        event.shareCount = mVideoBean!!.videoShareCount
        RxBus.getInstance().post(event)
    }

    private fun initTopActionBox() {
        // Inflated without a parent and added to the decor view so that it draws over the player,
        // 18dp from the top; it starts hidden until showAction.
        mLlTopBox = View.inflate(thisContext, R.layout.view_video_full_screen_top, null)
        mLlTopBox?.x = 0f
        mLlTopBox?.y = SizeUtils.dp2px(thisContext, 18f).toFloat()
        mLlTopBox?.let { gone(it) }
        (window.decorView as ViewGroup).addView(mLlTopBox)
        // Uses the same flags as the hardware back key: pre-roll sends 0,0,0, post-roll sends
        // 1,1,0 and main sends 1,0,0.
        mLlTopBox?.findViewById<View>(R.id.view_back)?.setOnClickListener {
            if ("PLAY_PRE" == mVideoBean!!.currentPlay) {
                back(0, 0, 0)
            } else if ("PLAY_AFTER" == mVideoBean!!.currentPlay) {
                back(1, 1, 0)
            } else {
                back(1, 0, 0)
            }
        }
        mTvContent = mLlTopBox?.findViewById(R.id.tv_left)
    }

    private fun initBottomActionBox() {
        // The bottom bar copies the marker seek bar's position at inflation time, so later layout
        // changes do not move it.
        mSeekBarReal = View.inflate(thisContext, R.layout.view_video_full_screen_bottom, null)
        if (mSeekBarReal != null) {
            mSeekBarReal!!.x = mSeekBarMarker.x
        }
        mSeekBarReal?.y = mSeekBarMarker.y
        mSeekBarReal?.let { gone(it) }
        mSeekBar = mSeekBarReal?.findViewById(R.id.seek_bar)
        mIvAction = mSeekBarReal?.findViewById(R.id.iv_action)
        // Toggles playback and keeps the icon in step; it does nothing before a player exists.
        mIvAction?.setOnClickListener {
            if (jzVideo.mediaInterface != null) {
                if (jzVideo.mediaInterface.isPlaying) {
                    jzVideo.mediaInterface.pause()
                    mIvAction?.setImageDrawable(getCompatDrawable(R.drawable.img_video_play))
                } else {
                    jzVideo.mediaInterface.start()
                    mIvAction?.setImageDrawable(getCompatDrawable(R.drawable.img_video_action_pause))
                }
            }
        }
        mSeekBar?.setOnSeekBarChangeListener(object : SimpleOnSeekBarChangeListener() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek, so the programmatic updates from onProgress do not cause
                // seeks.
                if (fromUser) {
                    if (jzVideo.mediaInterface != null) {
                        // Percent is converted to milliseconds. For example, progress 40 of a
                        // 200000 ms clip seeks to 80000.
                        val target: Long = progress * jzVideo.mediaInterface
                            .duration / 100
                        jzVideo.mediaInterface.seekTo(target)
                    }
                }
            }
        })
        if ("PLAY_MAIN" == mVideoBean!!.currentPlay) {
            mSeekBar?.let { visible(it) }
            mIvAction?.let { visible(it) }
        } else {
            mSeekBar?.let { gone(it) }
            mIvAction?.let { gone(it) }
        }
        // The icon starts out matching the current play state, because the bar may be built while
        // a clip is already playing.
        if (jzVideo.mediaInterface != null) {
            if (jzVideo.mediaInterface.isPlaying) {
                mIvAction?.setImageDrawable(getCompatDrawable(R.drawable.img_video_action_pause))
            } else {
                mIvAction?.setImageDrawable(getCompatDrawable(R.drawable.img_video_play))
            }
        }
        (window.decorView as ViewGroup).addView(mSeekBarReal)
    }

    /**
     * Toggles the overlays. Hiding sets immersive mode with hidden navigation; showing lays out
     * full screen with a black navigation bar.
     */
    private fun showAction() {
        if (isShowAction) {
            mLlRightActionBox?.let { gone(it) }
            mSeekBarReal?.let { gone(it) }
            mLlTopBox?.let { gone(it) }
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            isShowAction = false
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.navigationBarColor = Color.BLACK
            mLlRightActionBox?.let { visible(it) }
            // The overlays are built here if a tap arrives before the one-second setup task has
            // run.
            if (mSeekBarReal == null) {
                initBottomActionBox()
            } else {
                mSeekBarReal?.let { visible(it) }
            }
            if (mLlTopBox == null) {
                initTopActionBox()
            } else {
                mLlTopBox?.let { visible(it) }
            }
            isShowAction = true
            // Hide the controls again automatically
            mHandler.postDelayed({
                if (isShowAction) {
                    mLlRightActionBox?.let { gone(it) }
                    mSeekBarReal?.let { gone(it) }
                    mLlTopBox?.let { gone(it) }
                    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    isShowAction = false
                }
            }, 3500)
        }
    }

    /**
     * Puts the title into the top bar's label, so it needs initTopActionBox to have run first.
     */
    private fun refreshUiByData() {
        if (mVideoBean != null) {
            mTvContent?.text = mVideoBean?.videoTitle
        }
    }

    /**
     * Back is consumed and routed through back, so the caller always gets a result; other keys
     * keep the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("PLAY_PRE" == mVideoBean!!.currentPlay) {
                back(0, 0, 0)
            } else if ("PLAY_AFTER" == mVideoBean!!.currentPlay) {
                back(1, 1, 0)
            } else {
                back(1, 0, 0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Hands the playback state back to the caller and closes the screen.
     */
    private fun back(isFinishPre: Int, isFinishMain: Int, isFinishAfter: Int) {
        // Main play time is recomputed only when the main video is unfinished; it is 0 if main
        // playback never began.
        endTime = System.currentTimeMillis()
        if (isFinishMain == 0) {
            endTimeMain = System.currentTimeMillis()
            mPlayTimeMillis = if (startTimeMain == 0L) 0L else endTimeMain - startTimeMain
        }
        var position: Long = 0
        if (jzVideo.mediaInterface != null) {
            position = jzVideo.mediaInterface.currentPosition
        }
        val intent = Intent()
        // The position is the player's current position in milliseconds, narrowed to Int; 0 is
        // sent if no player exists.
        intent.putExtra("position", position.toInt())
        intent.putExtra("videoBean", mVideoBean as Serializable?)
        intent.putExtra("playTimeMillis", mPlayTimeMillis.toInt())
        intent.putExtra("isFinishPre", isFinishPre)
        intent.putExtra("isFinishMain", isFinishMain)
        intent.putExtra("isFinishAfter", isFinishAfter)
        // startTimeMain is returned together with the elapsed time.
        intent.putExtra("startTime", startTimeMain)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Pausing the activity pauses the player and sets isToShare, so that onStart resumes it.
     */
    override fun onPause() {
        super.onPause()
        if (jzVideo.mediaInterface != null) {
            jzVideo.mediaInterface.pause()
            isToShare = true
        }
    }

    override fun onDestroy() {
        // Drops the pending setup and auto-hide tasks so that they cannot touch the window after
        // destruction.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }
}
