/*
 * Plays one video, with optional pre-roll and post-roll advertisement clips, full screen under a
 * swipe-back toolbar, and shows its title, author, like/comment/share counts and a follow button.
 * setUpView reads the intent extras and asks the presenter for the video. The response callback
 * loads the cover with Glide, and only after that load succeeds or fails does it call
 * refreshUiByData(true), which starts the first clip, and initVideoView, which wires the player
 * listeners. mVideoBean.currentPlay ("PLAY_PRE", "PLAY_MAIN" or "PLAY_AFTER") is the shared state
 * that the completion, error, start and pause handlers read to pick the next URL and the video id
 * each play report is sent for. A Handler loop of what = 1 messages copies the player position
 * into the seek bar and into mPosition/mDuration for those reports, and like, share and comment
 * changes go out and come back as MomentEvent on RxBus.
 */
package com.pridetro.dance.index.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.bean.req.ReqAddVisitShareBean
import com.pridetro.dance.bean.resp.ShareVideoResp
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.RecommendVideoCommentDialog
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.im.dialog.TeacherInviteAuthDialog
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.index.bean.resp.CommentBean
import com.pridetro.dance.index.bean.resp.MomentDetailsBean
import com.pridetro.dance.index.bean.resp.MomentMemberBean
import com.pridetro.dance.index.bean.resp.MomentVideoBean
import com.pridetro.dance.index.mvp.contract.VideoPlayNewContract
import com.pridetro.dance.index.mvp.presenters.VideoPlayNewPresenterImpl
import com.pridetro.dance.index.recommend.bean.req.ReqUpdateVideoPlayCountBean
import com.pridetro.dance.listener.SimpleOnSeekBarChangeListener
import com.pridetro.dance.match.matchcenter.bean.MatchSignUpDetailsEvent
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.utils.VideoHelper
import com.pridetro.dance.views.CustomVideoView
import com.pridetro.dance.views.VideoDoubleView

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.HashMap

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Implements the contract's View callbacks (getMomentByProIdResp, getShareVideoByIdResp,
 * applyMatchTeacherResp); the presenter comes from createPresenter and is reached through
 * mPresenter.
 */
class VideoPlayNewActivity : BaseSwipeBackActivity<VideoPlayNewPresenterImpl>(), VideoPlayNewContract.View {
    /**
     * Wall-clock milliseconds when the current stretch of playback began; set on prepare and on
     * resume by tap.
     */
    private var startTime: Long = 0
    /**
     * Wall-clock end of a stretch. The status onPause listener and the completion listener add
     * endTime - startTime to mPlayTimeMillis, e.g. start 10_000 and pause 14_500 add 4_500 ms.
     */
    private var endTime: Long = 0
    /**
     * Read from the "videoId" extra; used for the presenter load, like/unlike calls, the comment
     * dialog and as productId of posted MomentEvents.
     */
    var mProductId = 0
    var exitTime: Long = 0
    /**
     * Filled from the cover drawable's intrinsic size, or from realWidth/realHeight when the cover
     * fails to load.
     */
    var videoTransformationWidth = 0
    var videoTransformationHeight = 0
    /**
     * Chooses the getShareVideoById load path in setUpView instead of the moment or activity
     * product load.
     */
    var isAdvert = false
    /**
     * When true, the comment dialog opens as soon as the video data has arrived.
     */
    var mOpenComment = false
    /**
     * Time the screen was set up; handed to the comment dialog.
     */
    private var mPageEntryTime: Long = 0

    // 匹配视频id
    private var mMatchVideoId = 0

    //是否是动态承载的视频
    var isMomentVideo = false
    /**
     * Null until the presenter responds. onActivityResult replaces it with the copy returned by
     * the full-screen screen, and most handlers dereference it with !!.
     */
    var mVideoBean: MomentVideoBean? = null
    internal var mMemberBean: MomentMemberBean? = null
    /**
     * Built once by openCommentDialog and re-shown afterwards; onStart dismisses and clears it so
     * the next open builds a fresh dialog.
     */
    private var mCommentDialog: RecommendVideoCommentDialog? = null
    /**
     * Passed unchanged to the comment dialog; no code here changes it.
     */
    private var mOpenCommonDialogCount = 0

    //是否时横向视频 横向时，显示全屏按钮
    private var isFullScreenVideo = false

    // 视图
    private lateinit var mRootView: ConstraintLayout
    /**
     * Gesture overlay above the player that reports single and double taps to setClickListener's
     * listener.
     */
    private lateinit var mViewAlpha: VideoDoubleView
    private lateinit var mTvContent: TextView
    private lateinit var mIvHeadImg: ImageView
    private lateinit var mTvAction: TextView
    private lateinit var mTvNickName: TextView
    private lateinit var mIvLike: ImageView
    private lateinit var mTvLikeSize: TextView
    private lateinit var mLlComment: LinearLayout
    private lateinit var mTvCommentSize: TextView
    /**
     * Handed to the share dialogs so they can update the share count text.
     */
    lateinit var mTvShareSize: TextView
    private lateinit var videoView: CustomVideoView
    private lateinit var mIvCoverImg: ImageView
    private lateinit var mSeekBar: SeekBar
    private lateinit var mIvStartBtn: ImageView
    private lateinit var mTvFullScreen: TextView

    /**
     * The order matters: findView must run before anything touches the lateinit views, and
     * initIntentData must run before recordVisitShare (needs memberShareDataId) and before the
     * presenter call (needs mProductId, isAdvert and isMomentVideo).
     */
    override fun setUpView() {
        mPageEntryTime = System.currentTimeMillis()
        findView()
        setToolbar()
        setClickListener()
        initIntentData()
        recordVisitShare()
        registerRxBus()
        // Exactly one load request is made: advert share info, a moment video, or an activity
        // product, each by mProductId.
        if (isAdvert) {
            mPresenter!!.getShareVideoById(mProductId)
        } else {
            if (isMomentVideo) {
                mPresenter!!.getMomentByProId(mProductId, 3)
            } else {
                mPresenter!!.actProInfo(mProductId, 3)
            }
        }
        // A comment id from a notification opens the comments after 1500 ms; if mVideoBean is
        // still null then, openCommentDialog returns without showing anything.
        if (mIntentFirstCommentId != 0 || mIntentSecondCommentId != 0) {
            Handler(Looper.myLooper()!!).postDelayed({ openCommentDialog() }, 1500)
        }
    }

    /**
     * Releases any Jzvd players so they do not play alongside this screen's own video view.
     */
    override fun onResume() {
        super.onResume()
        Jzvd.releaseAllVideos()
    }

    /**
     * Keeps counts in sync with other screens. An event whose productId equals mVideoBean.videoId
     * overwrites the like, collect and count fields, and postVideoEvent's own events arrive here
     * too when mProductId equals that videoId.
     */
    private fun registerRxBus() {
        addDisposable(RxBus.getInstance().register(MomentEvent::class.java, Consumer<MomentEvent?> { event: MomentEvent? ->
            if (event != null) {
                if (mVideoBean != null && mVideoBean!!.videoId == event.productId) {
                    mVideoBean!!.isLike = event.isLike
                    mVideoBean!!.isCollect = event.isCollect
                    mVideoBean!!.videoLikeCount = event.isLikeCount
                    mVideoBean!!.videoCommentCount = event.commentCount
                    mVideoBean!!.videoShareCount = event.shareCount
                    // isInit = false refreshes texts and icons only, without restarting playback.
                    refreshUiByData(false)
                }
            }
        }))
    }

    //第一条回复的评论id
    private var mIntentFirstCommentId = 0
    //第二条回复的评论id
    private var mIntentSecondCommentId = 0
    /**
     * isMomentVideo may arrive as a boolean or as the string "true"/"false". A string extra makes
     * getBooleanExtra return its default false, so the string is only checked when the boolean
     * read gave false.
     */
    private fun initIntentData() {
        mProductId = CommonUtils.getIntExtra("videoId", intent)
        mMatchVideoId = CommonUtils.getIntExtra("matchVideoId", intent)
        isMomentVideo = intent.getBooleanExtra("isMomentVideo", false)
        if (!isMomentVideo) {
            val stringExtra = intent.getStringExtra("isMomentVideo") ?: ""
            if ("true" == stringExtra) {
                isMomentVideo = true
            } else if ("false" == stringExtra) {
                isMomentVideo = false
            }
        }
        isAdvert = intent.getBooleanExtra("isAdvert", false)
        mOpenComment = intent.getBooleanExtra("openComment", false)
        // Absent extra becomes an empty string, which makes recordVisitShare skip the visit
        // report.
        memberShareDataId = intent.getStringExtra("memberShareDataId") ?: ""
        mIntentFirstCommentId = CommonUtils.getIntExtra("firstCommentId", intent, 0)
        mIntentSecondCommentId = CommonUtils.getIntExtra("secondLevelCommentId", intent, 0)
    }

    //分享id
    private var memberShareDataId = ""
    /**
     * Reports one visit to a share link per setup; the null callback means the result is ignored.
     */
    private fun recordVisitShare() {
        //记录访问分享
        if (!TextUtils.isEmpty(memberShareDataId)) {
            val bean = ReqAddVisitShareBean(memberShareDataId, UserHelper.getMemberId())
            SharedHelper.addVisitShare(bean, null)
        }
    }

    // 视频播放记录时间
    var mPlayTimeMillis: Long = 0 // 此值单位为毫秒
    /**
     * Last position in ms sampled by mHandler; used as the offset from enterTime to exitTime in
     * play reports and as the "something played" test in onPause.
     */
    var mPosition: Long = 0
    /**
     * Clip length in ms sampled by mHandler; reported in seconds.
     */
    var mDuration: Long = 0
    /**
     * Delay in ms between progress samples, so the seek bar is refreshed about as often as the
     * main looper allows while playing.
     */
    var mDelayed: Long = 1

    /**
     * 初始化视频播放器
     */
    private fun initVideoView() {
        // Runs only from the cover-load callbacks, after refreshUiByData(true) has already started
        // the first clip. mVideoBean must be non-null because adaptationVideoView below
        // dereferences it.
        videoView!!.setOnVideoPlayStatusListener(object : CustomVideoView.OnVideoPlayStatusListener {
            override fun onStart() {
                // Ad clips hide the seek bar so they cannot be scrubbed; the main video shows it.
                if ("PLAY_PRE" == mVideoBean?.currentPlay || "PLAY_AFTER" == mVideoBean?.currentPlay) {
                    mSeekBar.gone()
                } else {
                    mSeekBar.visible()
                }
                if (isFullScreenVideo) {
                    mTvFullScreen.visible()
                } else {
                    mTvFullScreen.gone()
                }
            }

            // Closes the timed stretch when the view reports a pause.
            override fun onPause() {
                endTime = System.currentTimeMillis()
                mPlayTimeMillis += endTime - startTime
            }
        })
        // The first frame is ready: hide the cover, start timing, clear the stream failure count
        // and start the progress loop with duration in arg1 and position in arg2.
        videoView!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer?) {
                mIvCoverImg.gone()
                startTime = System.currentTimeMillis()
                mStreamErrorCount = 0
                Logger.e("LHF", "onPrepared duration = " + videoView!!.duration)
                Logger.e("LHF", "onPrepared currentPosition = " + videoView!!.currentPosition)
                if (mediaPlayer != null) {
                    val message = Message.obtain()
                    message.arg1 = videoView!!.duration
                    message.arg2 = videoView!!.currentPosition
                    message.what = 1
                    mHandler.sendMessageDelayed(message, mDelayed)
                }
            }
        })
        // Every branch first sends a play report for the clip that just ended and resets
        // mPlayTimeMillis, then loads the next clip. PRE goes to MAIN. AFTER goes to PRE when a
        // pre-roll exists with repeatFlag != 0, else to MAIN. MAIN goes to AFTER when an
        // after-roll exists and either repeatFlag != 0 or playedCount == 0, otherwise it follows
        // the AFTER rule. With both ads at repeatFlag 0 the sequence is PRE, MAIN, AFTER
        // (playedCount becomes 1), MAIN, MAIN and so on.
        videoView!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer?) {
                endTime = System.currentTimeMillis()
                mPlayTimeMillis += endTime - startTime
                Logger.e("LHFE", "播放结束 time = $mPlayTimeMillis")
                mSeekBar.visible()
                if ("PLAY_PRE" == mVideoBean?.currentPlay) {
                    val bean = ReqUpdateVideoPlayCountBean()
                    bean.videoId = mVideoBean!!.preVideoAdvert!!.videoId
                    bean.memberId = UserHelper.getMemberId()
                    bean.versionApp = AppUtils.getAppVersionName(getThisContext())
                    // Integer division turns ms into whole seconds, e.g. 59_999 ms is reported as
                    // 59.
                    bean.duration = mDuration / 1000
                    bean.playDuration = mPlayTimeMillis / 1000
                    bean.progressBarDuration = videoView!!.getCurrentPosition() / 1000
                    bean.enterTime = System.currentTimeMillis()
                    // exitTime is now plus the last sampled position, not a second clock reading.
                    bean.exitTime = bean.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(bean)
                    mPlayTimeMillis = 0

                    // 前置广告播放结束，接着播放主视频
                    val videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                    val uri = Uri.parse(videoUrl)
                    videoView!!.setVideoURI(uri)
                    videoView!!.requestFocus()
                    videoView!!.start()

                    // 播放我的视频
                    mIsPlayAdvertVideo = false
                    mVideoBean?.currentPlay = "PLAY_MAIN"
                } else if ("PLAY_AFTER" == mVideoBean?.currentPlay) {
                    val bean = ReqUpdateVideoPlayCountBean()
                    bean.videoId = mVideoBean!!.afterVideoAdvert!!.videoId
                    bean.memberId = UserHelper.getMemberId()
                    bean.versionApp = AppUtils.getAppVersionName(getThisContext())
                    bean.duration = mDuration / 1000
                    bean.playDuration = mPlayTimeMillis / 1000
                    bean.progressBarDuration = videoView!!.getCurrentPosition() / 1000
                    bean.enterTime = System.currentTimeMillis()
                    bean.exitTime = bean.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(bean)
                    mPlayTimeMillis = 0
                    var videoUrl = ""
                    if (mVideoBean?.preVideoAdvert != null) {
                        // A pre-roll with repeatFlag 0 is not replayed after the after-roll; the
                        // main video plays again instead.
                        if (mVideoBean?.preVideoAdvert?.repeatFlag == 0) {
                            // 播放一次，还是播放我的视频
                            videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                            mIsPlayAdvertVideo = false
                            mVideoBean?.currentPlay = "PLAY_MAIN"
                        } else {
                            videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.preVideoAdvert!!.fileUrl)
                            mIsPlayAdvertVideo = true
                            mVideoBean?.currentPlay = "PLAY_PRE"
                        }
                    } else {
                        videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                        mIsPlayAdvertVideo = false
                        mVideoBean?.currentPlay = "PLAY_MAIN"
                    }
                    val uri = Uri.parse(videoUrl)
                    videoView!!.setVideoURI(uri)
                    videoView!!.requestFocus()
                    videoView!!.start()
                } else {
                    // 此时播放的是我的视频，后续可能有广告视频
                    val bean = ReqUpdateVideoPlayCountBean()
                    bean.videoId = mVideoBean!!.videoId
                    bean.memberId = UserHelper.getMemberId()
                    bean.versionApp = AppUtils.getAppVersionName(getThisContext())
                    bean.duration = mDuration / 1000
                    bean.playDuration = mPlayTimeMillis / 1000
                    bean.progressBarDuration = videoView!!.getCurrentPosition() / 1000
                    bean.enterTime = System.currentTimeMillis()
                    bean.exitTime = bean.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(bean)
                    mPlayTimeMillis = 0
                    videoView!!.resume()
                    videoView!!.start()
                    var videoUrl = ""
                    // The after-roll decision comes first; the pre-roll is only considered when no
                    // after-roll is due.
                    if (mVideoBean?.afterVideoAdvert != null) {
                        if (mVideoBean?.afterVideoAdvert?.repeatFlag == 0) {
                            // 只播放一次 播放本次的广告视频
                            if (mVideoBean?.afterVideoAdvert?.playedCount == 0) {
                                videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.afterVideoAdvert!!.fileUrl)
                                mIsPlayAdvertVideo = false
                                mVideoBean?.afterVideoAdvert?.playedCount = 1
                                mVideoBean?.currentPlay = "PLAY_AFTER"
                            } else {
                                if (mVideoBean?.preVideoAdvert != null) {
                                    if (mVideoBean?.preVideoAdvert?.repeatFlag == 0) {
                                        // 播放一次，还是播放我的视频
                                        videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                                        mIsPlayAdvertVideo = false
                                        mVideoBean?.currentPlay = "PLAY_MAIN"
                                    } else {
                                        videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.preVideoAdvert!!.fileUrl)
                                        mIsPlayAdvertVideo = true
                                        mVideoBean?.currentPlay = "PLAY_PRE"
                                    }
                                } else {
                                    videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                                    mIsPlayAdvertVideo = false
                                    mVideoBean?.currentPlay = "PLAY_MAIN"
                                }
                            }
                        } else {
                            // An after-roll with repeatFlag != 0 follows every main play.
                            videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.afterVideoAdvert!!.fileUrl)
                            mIsPlayAdvertVideo = false
                            mVideoBean?.currentPlay = "PLAY_AFTER"
                        }
                    } else {
                        if (mVideoBean?.preVideoAdvert != null) {
                            if (mVideoBean?.preVideoAdvert?.repeatFlag == 0) {
                                // 播放一次，还是播放我的视频
                                videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                                mIsPlayAdvertVideo = false
                                mVideoBean?.currentPlay = "PLAY_MAIN"
                            } else {
                                videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.preVideoAdvert!!.fileUrl)
                                mIsPlayAdvertVideo = true
                                mVideoBean?.currentPlay = "PLAY_PRE"
                            }
                        } else {
                            videoUrl = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                            mIsPlayAdvertVideo = false
                            mVideoBean?.currentPlay = "PLAY_MAIN"
                        }
                    }
                    val uri = Uri.parse(videoUrl)
                    videoView!!.setVideoURI(uri)
                    videoView!!.requestFocus()
                    videoView!!.start()
                }
            }
        })
        // Tap toggles playback. Pausing removes queued what = 1 messages so the seek bar stops;
        // resuming restarts the timed stretch and the progress loop.
        videoView.click {
            if (videoView!!.isPlaying) {
                videoView!!.pause()
                mHandler.removeMessages(1)
            } else {
                videoView!!.start()
                startTime = System.currentTimeMillis()
                val message = Message.obtain()
                message.arg1 = videoView!!.duration
                message.arg2 = videoView!!.currentPosition
                message.what = 1
                mHandler.sendMessageDelayed(message, mDelayed)
            }
        }
        // Each progress change, including ones made by mHandler itself (fromUser false), cancels
        // queued samples and queues a new one; only a user drag seeks, and seekTo takes the
        // progress value as ms because max is the duration in ms.
        mSeekBar!!.setOnSeekBarChangeListener(object : SimpleOnSeekBarChangeListener() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mHandler.removeMessages(1)
                if (fromUser) {
                    videoView!!.seekTo(progress)
                    System.currentTimeMillis()
                }
                val message = Message.obtain()
                message.arg1 = videoView!!.duration
                message.arg2 = videoView!!.currentPosition
                message.what = 1
                mHandler.sendMessageDelayed(message, mDelayed)
            }
        })
        // Sizes the view from the video's real height and width.
        VideoHelper.adaptationVideoView(videoView!!, mVideoBean!!.getRealHeight(), mVideoBean!!.getRealWidth(), getThisContext())
        videoView!!.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            // A failed pre-roll ad is skipped to the main video. Otherwise the next stream in
            // mAliYunVideoList plays, one further for each failure in a row; a stream that
            // prepares resets the count, and the last stream is not reloaded when it fails.
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener. As a result the failed clip gets no play report and no clip
            // switch.
            override fun onError(mediaPlayer: MediaPlayer?, i: Int, i1: Int): Boolean {
                if ("PLAY_PRE" == mVideoBean?.currentPlay && !mAliYunVideoList.isEmpty()) {
                    mIsPlayAdvertVideo = false
                    mVideoBean?.currentPlay = "PLAY_MAIN"
                    val uri = Uri.parse(MyApplication.getProxy().getProxyUrl(mAliYunVideoList[0].fileUrl))
                    videoView!!.setVideoURI(uri)
                    videoView!!.requestFocus()
                    videoView!!.start()
                } else if (mStreamErrorCount + 1 < mAliYunVideoList.size) {
                    mStreamErrorCount++
                    val uri = Uri.parse(MyApplication.getProxy().getProxyUrl(mAliYunVideoList[mStreamErrorCount].fileUrl))
                    videoView!!.setVideoURI(uri)
                    videoView!!.requestFocus()
                    videoView!!.start()
                }
                return true
            }
        })
    }

    /**
     * Runs on the looper of the thread that builds the activity. Each what = 1 message updates the
     * seek bar and mirrors duration/position into mDuration/mPosition, then queues a fresh sample
     * only while the view is playing, so the loop ends by itself once playback stops.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            val maxProgress = message.arg1
            val progress = message.arg2
            // With a 60_000 ms clip the bar max is 60_000, so one progress step is one
            // millisecond.
            mSeekBar.max = maxProgress // 设置最大进度为视频长度
            mSeekBar.progress = progress // 设置当前进度为视频当前位置
            mDuration = maxProgress.toLong()
            mPosition = progress.toLong()
            val message2 = Message.obtain()
            message2.arg1 = videoView!!.duration
            message2.arg2 = videoView!!.currentPosition
            message2.what = 1
            if (videoView!!.isPlaying) { // 在播放视频
                sendMessageDelayed(message2, mDelayed)
            }
        }
    }

    // 展示的视频列表
    private val mAliYunVideoList = ArrayList<MomentVideoBean.AliYunVideoStreamsBean>()
    // Failures in a row since a stream last prepared; the error listener plays list[count].
    private var mStreamErrorCount = 0
    /**
     * Resumes the current clip from the start, or from mResultPosition after returning from full
     * screen; onPause stops playback, so the URI must be set again here. While mVideoBean is still
     * null the !! throws and the catch only logs, so nothing plays from here.
     */
    override fun onStart() {
        Logger.e("LHF", "这里是：onStart1: $mResultPosition")
        // Clears the flag set by onFullScreenClick so the next onPause reports play time again.
        isToFullScreen = false
        // The comment dialog is dropped so openCommentDialog builds a new one next time.
        if (mCommentDialog != null) {
            mCommentDialog!!.dismissAllowingStateLoss()
            mCommentDialog = null
        }
        super.onStart()
        try {
            Logger.e("LHF", "当前正在播放 = " + mVideoBean!!.currentPlay)
            // The clip is chosen by currentPlay, the same state the completion listener updates.
            if ("PLAY_PRE" == mVideoBean!!.currentPlay) {
                // 预告广告
                mSeekBar.gone()
                val uri = Uri.parse(MyApplication.getProxy().getProxyUrl(mVideoBean!!.preVideoAdvert!!.fileUrl))
                videoView!!.setVideoURI(uri)
                videoView!!.requestFocus()
                if (mResultPosition == 0) {
                    videoView!!.start()
                } else {
                    videoView!!.seekTo(mResultPosition)
                    videoView!!.start()
                }
                mIsPlayAdvertVideo = true
            } else if ("PLAY_AFTER" == mVideoBean!!.currentPlay) {
                // 结束广告
                mSeekBar.gone()
                val uri = Uri.parse(MyApplication.getProxy().getProxyUrl(mVideoBean!!.afterVideoAdvert!!.fileUrl))
                videoView!!.setVideoURI(uri)
                videoView!!.requestFocus()
                if (mResultPosition == 0) {
                    videoView!!.start()
                } else {
                    videoView!!.seekTo(mResultPosition)
                    videoView!!.start()
                }
                mIsPlayAdvertVideo = true
            } else {
                mSeekBar.visible()
                val uri = Uri.parse(MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl))
                videoView!!.setVideoURI(uri)
                videoView!!.requestFocus()
                if (mResultPosition == 0) {
                    videoView!!.start()
                } else {
                    videoView!!.seekTo(mResultPosition)
                    videoView!!.start()
                }
                mIsPlayAdvertVideo = false
            }
            // The play button is hidden because every branch above starts playback.
            mIvStartBtn.gone()
        } catch (e: Exception) {
            Logger.e("LHF", "出错了 = " + e.message)
        }
        Logger.e("LHF", "这里是：onStart2: $mResultPosition")
    }

    /**
     * Binds every lateinit view; any access before this call throws
     * UninitializedPropertyAccessException.
     */
    private fun findView() {
        mRootView = findViewById(R.id.root_view)
        mViewAlpha = findViewById(R.id.view_alpha)
        mTvContent = findViewById(R.id.tv_content)
        mIvHeadImg = findViewById(R.id.iv_head_img)
        mTvAction = findViewById(R.id.tv_action)
        mTvNickName = findViewById(R.id.tv_nick_name)
        mIvLike = findViewById(R.id.iv_like)
        mTvLikeSize = findViewById(R.id.tv_like_size)
        mLlComment = findViewById(R.id.ll_comment_box)
        mTvCommentSize = findViewById(R.id.tv_comment_size)
        mTvShareSize = findViewById(R.id.tv_share_size)
        videoView = findViewById(R.id.videoView)
        mIvCoverImg = findViewById(R.id.iv_cover_img)
        mSeekBar = findViewById(R.id.seek_bar)
        mIvStartBtn = findViewById(R.id.ivStartBtn)
        mTvFullScreen = findViewById(R.id.tv_full_screen)
    }

    /**
     * Tints the back icon and text with colorFF and clears the toolbar background so it lies over
     * the video.
     */
    private fun setToolbar() {
        setStatusBar(getCompatColor(R.color.color00))
        setLeft(true, "返回")
        ivLeftBack!!.imageTintList = ColorStateList.valueOf(getCompatColor(R.color.colorFF))
        tvLeft!!.setTextColor(getCompatColor(R.color.colorFF))
        toolbarRootView!!.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Set just before the full-screen screen starts, so onPause skips its play report and
     * stopPlayback; that screen returns its own playTimeMillis, which onActivityResult adds.
     */
    private var isToFullScreen = false
    private fun setClickListener() {
        mTvFullScreen!!.setOnClickListener { view: View -> onFullScreenClick(view) }
        mViewAlpha!!.setListener(object : VideoDoubleView.Listener {
            // performClick runs the tap toggle first, so isPlaying already shows the new state
            // when the start button is updated.
            override fun onSingleTapConfirmed(e: MotionEvent?) {
                videoView!!.performClick()
                if (videoView!!.isPlaying) {
                    mIvStartBtn.gone()
                } else {
                    mIvStartBtn.visible()
                }
            }

            // Shows a one-loop heart GIF 160 dp wide centered on the tap and removes it after 1300
            // ms. E.g. a 480 px size and a tap at (500, 800) place it at (260, 560). A double tap
            // only adds a like, never removes one, and it does not check login.
            override fun onDoubleTap(e: MotionEvent) {
                val gifImageView = GifImageView(getThisContext())
                val gifDrawable = GifDrawable(resources, R.drawable.doubleclick)
                gifDrawable.setSpeed(1.25f)
                gifDrawable.setLoopCount(1)
                Glide.with(gifImageView).load(gifDrawable).into(gifImageView)
                val size = SizeUtils.dp2px(getThisContext(), 160f)
                val lp = ConstraintLayout.LayoutParams(size, size)
                gifImageView.layoutParams = lp
                gifImageView.x = e.x - size / 2
                gifImageView.y = e.y - size / 2
                mRootView!!.addView(gifImageView)
                Handler(Looper.myLooper()!!).postDelayed({ mRootView!!.removeView(gifImageView) }, 1300)
                if (mVideoBean != null) {
                    if (mVideoBean!!.isLike != 1) {
                        // Flag and count change only after the server call succeeds, then the UI
                        // is refreshed and the change is broadcast.
                        MomentHelper.addLike(mProductId, 3, 0, object : MomentHelper.ListenerImpl() {
                            override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                                mVideoBean?.let {
                                    it.isLike = 1
                                    it.videoLikeCount = it.videoLikeCount + 1
                                }
                                refreshUiByData()
                                postVideoEvent()
                            }
                        })
                    }
                }
            }
        })
        // Requires login; toggles the like from the current isLike and adjusts the count by one on
        // success.
        findViewById<LinearLayout>(R.id.ll_like_box).click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(getThisContext(), true)
                return@click
            }
            if (mVideoBean == null) return@click
            if (mVideoBean!!.isLike == 1) {
                MomentHelper.removeLike(mProductId, 3, 0, object : MomentHelper.ListenerImpl() {
                    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                        mVideoBean?.let {
                            it.isLike = 0
                            it.videoLikeCount = it.videoLikeCount - 1
                        }
                        refreshUiByData()
                        postVideoEvent()
                    }
                })
            } else {
                MomentHelper.addLike(mProductId, 3, 0, object : MomentHelper.ListenerImpl() {
                    override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                        mVideoBean?.let {
                            it.isLike = 1
                            it.videoLikeCount = it.videoLikeCount + 1
                        }
                        refreshUiByData()
                        postVideoEvent()
                    }
                })
            }
        }
        // Requires login. Moment videos use SharedMomentDialog, which also offers collect; other
        // videos use SharedMatchDialog with the brief as text. A successful share raises the local
        // count and broadcasts it.
        findViewById<LinearLayout>(R.id.ll_share_box).click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(getThisContext(), true)
                return@click
            }
            if (mVideoBean == null) return@click
            if (isMomentVideo) {
                val bean = ShareBean()
                bean.title = mVideoBean?.videoTitle
                bean.desc = mVideoBean?.videoTitle
                bean.id = (mVideoBean!!.videoId )
                bean.url = mVideoBean!!.videoCoverUrl
                bean.shareModuleId = ( mVideoBean!!.videoId )
                SharedMomentDialog.newInstance(mVideoBean!!.videoId , 3)
                        .setIsCollect(( mVideoBean!!.isCollect) )
                        .setTvShareSize(mTvShareSize)
                        .setPosition(0)
                        .setShareBean(bean)
                        .setMomentTextContent(mVideoBean?.videoTitle ?: "")
                        .setMomentImageUrl(mVideoBean?.videoCoverUrl ?: "")
                        .setListener(object : SharedMomentDialog.Listener {
                            override fun onSharedSuccess(tv: TextView?) {
                                mVideoBean?.let {
                                    it.videoShareCount = it.videoShareCount + 1
                                }
                                postVideoEvent()
                            }
                            // Collect results are delegated to a ShareMomentListener built on this
                            // activity.
                            override fun onCollectSuccess(isCollect: Int) = ShareMomentListener(this@VideoPlayNewActivity).onCollectSuccess(isCollect)
                        })
                        .show(supportFragmentManager)
            } else {
                val shareBean = ShareBean()
                shareBean.title = mVideoBean?.videoTitle

                shareBean.desc = mVideoBean?.videoTitle

                shareBean.id = ( mVideoBean!!.videoId )
                shareBean.url = mVideoBean!!.videoCoverUrl
                shareBean.shareModuleId = ( mVideoBean!!.videoId )
                SharedMatchDialog.newInstance(mVideoBean!!.videoId , 3)
                        .setTvShareSize(mTvShareSize)
                        .setPosition(0)
                        .setShareBean(shareBean)
                        .setMomentTextTitle(mVideoBean?.videoTitle ?: "")
                        .setMomentTextContent(mVideoBean?.brief ?: "")
                        .setMomentImageUrl(mVideoBean?.videoCoverUrl ?: "")
                        .setListener(object : SharedMatchDialog.Listener {
                            override fun onSharedSuccess(tv: TextView?) {
                                mVideoBean?.let {
                                    it.videoShareCount = it.videoShareCount + 1
                                }
                                postVideoEvent()
                            }
                        })
                        .show(supportFragmentManager)
            }
        }
        // Acts only while the button reads "关注" and the video is not an advert (isAdvert == 0). A
        // successful follow marks the member as followed and hides the button.
        mTvAction.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(getThisContext(), true)
                return@click
            }
            if (mVideoBean == null) return@click

            // 这里是关注逻辑
            if ("关注" == getViewText(mTvAction)) {
                if (mVideoBean!!.isAdvert == 0) {
                    if (mMemberBean == null) return@click
                    MomentHelper.addFocus(mMemberBean!!.memberId, 0, object : MomentHelper.ListenerImpl() {
                        override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                            mMemberBean?.isFocus = 1
                            mTvAction.gone()
                        }
                    })
                }
            }
        }
        // Opens the author's profile with the current follow state; does nothing before the member
        // data arrives.
        mIvHeadImg.click {
            if (mMemberBean != null) {
                CommonUtils.openUserDetails(getThisContext(), mMemberBean!!.memberId, mMemberBean!!.isFocus)
            }
        }
        mLlComment.click { openCommentDialog() }
    }

    /**
     * Sends the video bean and position to the full-screen screen. The position is only read while
     * playing, so a video paused at 42 s opens at 0.
     */
    private fun onFullScreenClick(view: View) {
        if (mVideoBean == null) {
            return
        }
        val intent = Intent(getThisContext(), VideoPlayFullScreenActivity::class.java)
        intent.putExtra("videoBean", mVideoBean)
        var position = 0
        if (videoView!!.isPlaying) {
            position = videoView!!.getCurrentPosition()
        }
        Logger.e("LHF", "position = $position")
        intent.putExtra("position", position)
        isToFullScreen = true
        startActivityForResult(intent, REQ_FULL_SCREEN)
    }

    /**
     * Precondition: mVideoBean is non-null. Broadcasts the current flags and counts under
     * mProductId, which registerRxBus and other screens consume.
     */
    fun postVideoEvent() {
        val event = MomentEvent()
        event.productId = ( mProductId)
        event.isCollect = ( mVideoBean!!.isCollect )
        event.isLike = ( mVideoBean!!.isLike )
        event.isLikeCount = ( mVideoBean!!.videoLikeCount )
        event.commentCount = ( mVideoBean!!.videoCommentCount )
        event.shareCount = ( mVideoBean!!.videoShareCount )
        RxBus.getInstance().post(event)
    }

    /**
     * Comment-dialog settings; mAuthorMemberId is set from the moment response and
     * mSecondCommentId is passed as is.
     */
    private var mParentCommentBean: CommentBean? = null
    private var mCommentPosition = 0
    private var mCommentStatus = 0
    private var mSecondCommentId = 0
    private var mAuthorMemberId = 0
    /**
     * Requires login and loaded data. The first call builds and shows the fragment; later calls
     * re-show its underlying Dialog instead of adding the fragment again.
     */
    private fun openCommentDialog() {
        Logger.e("LHF", "走了 openCommentDialog")
        if (!UserHelper.isLogin()) {
            CommonUtils.openLoginActivity(getThisContext(), true)
            return
        }
        if (mVideoBean == null) return
        if (mCommentDialog == null) {
            mCommentDialog = RecommendVideoCommentDialog.newInstance()
            mCommentDialog!!.setProductId(mProductId)
                    .setVideoId(mVideoBean!!.videoId)
                    .setTextView(mTvCommentSize)
                    .setCount(mVideoBean!!.videoCommentCount)
                    .setPosition(0)
                    .setPageEntryTime(mPageEntryTime)
                    .setIntentFirstCommentId(mIntentFirstCommentId)
                    .setIntentSecondCommentId(mIntentSecondCommentId)
                    .setSecondCommentId(mSecondCommentId)
                    .setAuthorMemberId(mAuthorMemberId)
                    .setOpenInput(true)
                    .setOpenCommonDialogCount(mOpenCommonDialogCount)
                    .setListener(object : RecommendVideoCommentDialog.Listener {
                        override fun onCommentAdd(tv: TextView, position: Int) {
                            if (mDataActionBean != null) {
                                mDataActionBean!!.addComment = mDataActionBean!!.addComment+1
                            }
                            // The count is kept in mVideoBean so refreshUiByData and
                            // postVideoEvent see the same value as the dialog's text.
                            mVideoBean!!.videoCommentCount = mVideoBean!!.videoCommentCount+1
                            tv.text = CommonUtils.formatCount(mVideoBean!!.videoCommentCount)
                            if (!isMomentVideo) {
                                // Non-moment videos also notify listeners of
                                // MatchSignUpDetailsEvent about the change.
                                RxBus.getInstance().post(MatchSignUpDetailsEvent())
                            }
                            postVideoEvent()
                        }

                        override fun onCommentSub(tv: TextView, position: Int) {
                            if (mDataActionBean != null) {
                                mDataActionBean!!.removeComment = mDataActionBean!!.removeComment+1
                            }
                            mVideoBean!!.videoCommentCount = mVideoBean!!.videoCommentCount-1
                            tv.text = CommonUtils.formatCount(mVideoBean!!.videoCommentCount)
                            if (!isMomentVideo) {
                                RxBus.getInstance().post(MatchSignUpDetailsEvent())
                            }
                            postVideoEvent()
                        }

                        // Removes several comments at once, e.g. a count of 4 on 10 leaves 6.
                        override fun onCommentSub(tv: TextView, position: Int, count: Int) {
                            if (mDataActionBean != null) {
                                mDataActionBean!!.removeComment = mDataActionBean!!.removeComment+1
                            }
                            mVideoBean!!.videoCommentCount = mVideoBean!!.videoCommentCount-count
                            tv.text = CommonUtils.formatCount(mVideoBean!!.videoCommentCount)
                            if (!isMomentVideo) {
                                RxBus.getInstance().post(MatchSignUpDetailsEvent())
                            }
                            postVideoEvent()
                        }
                    })
                    .show(supportFragmentManager)
        } else {
            val dialog = mCommentDialog!!.dialog
            dialog?.show()
        }
    }

    /**
     * Zero counts show the words 点赞/评论/分享 instead of "0". With isInit the first clip starts: the
     * pre-roll when one exists, else stream 0, and the streams are copied into mAliYunVideoList
     * for the error fallback.
     */
    @SuppressLint("SetTextI18n")
    internal fun refreshUiByData(isInit: Boolean = false) {
        if (mVideoBean != null) {
            mTvContent.text = mVideoBean!!.videoTitle
            if ( mVideoBean!!.videoLikeCount  == 0) {
                mTvLikeSize!!.text = "点赞"
            } else {
                mTvLikeSize!!.text = CommonUtils.formatCount( mVideoBean!!.videoLikeCount )
            }
            if ( mVideoBean!!.videoCommentCount  == 0) {
                mTvCommentSize!!.text = "评论"
            } else {
                mTvCommentSize!!.text = CommonUtils.formatCount( mVideoBean!!.videoCommentCount )
            }
            if ( mVideoBean!!.videoShareCount  == 0) {
                mTvShareSize!!.text = "分享"
            } else {
                mTvShareSize!!.text = CommonUtils.formatCount( mVideoBean!!.videoShareCount )
            }
            if ( mVideoBean!!.isLike  == 1) {
                mIvLike!!.setImageDrawable(getCompatDrawable(R.drawable.img_is_like))
            } else {
                mIvLike!!.setImageDrawable(getCompatDrawable(R.drawable.img_tik_like))
            }
            // Only the first refresh from a cover-load callback starts playback; RxBus and like
            // refreshes pass false.
            if (isInit) {
                if (mVideoBean != null) {
                    if (mVideoBean!!.preVideoAdvert != null) {
                        mVideoBean!!.aliYunVideoStreams?.let { mAliYunVideoList.addAll(it) }
                        mVideoBean!!.currentPlay = "PLAY_PRE"
                        val uri = Uri.parse(MyApplication.getProxy().getProxyUrl(mVideoBean!!.preVideoAdvert!!.fileUrl))
                        videoView!!.setVideoURI(uri)
                        videoView!!.requestFocus()
                        videoView!!.start()
                        mSeekBar.gone()
                        mIsPlayAdvertVideo = true
                    } else {
                        if (mVideoBean!!.aliYunVideoStreams != null) {
                            val list = mVideoBean!!.aliYunVideoStreams
                            // mAliYunVideoList holds the streams the error listener falls back to.
                            mAliYunVideoList.addAll(list)
                            // An empty stream list shows a toast and leaves the player idle.
                            if (!list!!.isEmpty()) {
                                mSeekBar.visible()
                                val uri = Uri.parse(MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams!![0].fileUrl))
                                videoView!!.setVideoURI(uri)
                                videoView!!.requestFocus()
                                videoView!!.start()
                                mIsPlayAdvertVideo = false
                            } else {
                                showToast("请刷新列表后重试")
                            }
                        }
                    }
                } else {
                    showToast("请刷新列表后重试")
                }
            }
        }
        if (mMemberBean != null) {
            mTvNickName!!.text = mMemberBean?.nickName
            val options = RequestOptions()
                    .circleCrop().transform()
            Glide.with(MyApplication.getInstance())
                    .load(mMemberBean?.image)
                    .apply(options)
                    .into(mIvHeadImg!!)
        }

        // 关注处理
        if ("关注" == getViewText(mTvAction)) {
            if (MyViewTool.getUserDomain() != null && !TextUtils.isEmpty(MyViewTool.getUserDomain().memberId)) {
                var isMySelf = false
                if (mMemberBean != null) {
                    // Integer.parseInt needs the stored memberId to be numeric text, or it throws
                    // NumberFormatException.
                    isMySelf = Integer.parseInt(MyViewTool.getUserDomain().memberId) == mMemberBean!!.memberId
                }
                if (isMySelf) {
                    mTvAction!!.visibility = View.GONE
                    // Returning here ends the refresh for the author's own video, with the follow
                    // button hidden.
                    return
                } else {
                    mTvAction!!.visibility = View.VISIBLE
                    // isFocus 0 shows the follow button; any other value hides it.
                    if (mMemberBean?.isFocus == 0) {
                        mTvAction!!.setTextColor(getCompatColor(R.color.colorFF))
                        mTvAction!!.text = "关注"
                        mTvAction!!.background = getDrawable(R.drawable.shape_follow_bg2)
                    } else {
                        mTvAction!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Stores the video and author, marks landscape videos for the full-screen button, then loads
     * the cover. Player setup waits for that load, so playback starts only after Glide answers.
     */
    override fun getMomentByProIdResp(resp: MomentDetailsBean?) {
        if (resp != null && resp.data != null) {
            if (resp.data!!.video != null) {
                this.mVideoBean = resp.data!!.video
                mAuthorMemberId = resp.data!!.memberId
            }
            if (resp.data!!.member != null) {
                this.mMemberBean = resp.data!!.member
            }
            // 1920 x 1080 sets the flag; a missing bean compares 0 > 0 and leaves it false.
            if ((mVideoBean?.realWidth ?: 0) > (mVideoBean?.realHeight ?: 0)) {
                isFullScreenVideo = true
            }
            Glide.with(getThisContext())
                    .load(mVideoBean?.videoCoverUrl )
                    .into(object : SimpleTarget<Drawable?>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            mIvCoverImg!!.setImageDrawable(resource)
                            videoTransformationWidth = resource.intrinsicWidth
                            videoTransformationHeight = resource.intrinsicHeight
                            refreshUiByData(true)
                            initVideoView()
                        }

                        // If the cover fails, the real dimensions are used and playback still
                        // starts, unless the bean is null.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            if (mVideoBean != null) {
                                videoTransformationWidth =
                                    mVideoBean!!.realWidth
                                videoTransformationHeight =
                                    mVideoBean!!.realHeight
                                refreshUiByData(true)
                                initVideoView()
                            }
                        }
                    })
            // mVideoBean is already set at this point, so the dialog can open before the cover
            // finishes loading.
            if (mOpenComment) {
                openCommentDialog()
            }
            val memberBean = mMemberBean
            // The teacher-invite dialog appears only for match videos (matchVideoId != 0, not a
            // moment) that the viewer did not upload; its right button sends matchVideoId to the
            // presenter.
            if (mMatchVideoId != 0 && !isMomentVideo) {
                //不是自己的才需要通知
                if (!(null != memberBean && UserHelper.getMemberId() == memberBean.memberId)) {
                    val dialog = TeacherInviteAuthDialog.newInstance().setRightClickListener(object : TeacherInviteAuthDialog.OnClickListener {
                        override fun onClick(dialog: BaseDialogFragment) {
                            val map: MutableMap<String, Any> = HashMap()
                            map["matchVideoId"] = mMatchVideoId
                            Logger.e("LHF","详情页 matchVideoId = "+ mMatchVideoId)
                            mPresenter.applyMatchTeacher(map)
                            dialog.dismissAllowingStateLoss()
                        }
                    })
                    dialog.show(supportFragmentManager)

                }
            }
        }
    }


    /**
     * Builds a MomentVideoBean from flat share info with one stream and isAdvert = 1, which turns
     * the follow button's action off.
     */
    @Deprecated("想多了,没这功能")
    override fun getShareVideoByIdResp(resp: ShareVideoResp?) {
        if (resp != null && resp.data != null) {
            mVideoBean = MomentVideoBean()
            val shareVideoInfo = resp.data
            mVideoBean!!.videoId = shareVideoInfo.videoId
            mVideoBean!!.videoCoverUrl = shareVideoInfo.videoCoverUrl
            mVideoBean!!.videoTitle = shareVideoInfo.videoTitle
            mVideoBean!!.realHeight = shareVideoInfo.height
            mVideoBean!!.realWidth = shareVideoInfo.width
            mVideoBean!!.videoShareCount = shareVideoInfo.videoShareCount
            mVideoBean!!.videoLikeCount = shareVideoInfo.videoLikeCount
            mVideoBean!!.videoCommentCount = shareVideoInfo.videoCommentCount
            mVideoBean!!.isLike = shareVideoInfo.isLike
            mVideoBean!!.isAdvert = 1

            // 添加视频播放地址
            val streamsBean = MomentVideoBean.AliYunVideoStreamsBean()
            streamsBean.fileUrl = shareVideoInfo.fileUrl
            val streamsBeans = ArrayList<MomentVideoBean.AliYunVideoStreamsBean>()
            streamsBeans.add(streamsBean)
            mVideoBean!!.aliYunVideoStreams = streamsBeans

            // 组装member的数据
            val memberBean = MomentMemberBean()
            mMemberBean = memberBean
            memberBean.memberId = shareVideoInfo.memberId
            memberBean.isFocus = shareVideoInfo.isMemberFocus
            memberBean.nickName = shareVideoInfo.nickName
            memberBean.image = shareVideoInfo.image
            Glide.with(getThisContext())
                    .load( mVideoBean?.videoCoverUrl )
                    .into(object : SimpleTarget<Drawable?>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            mIvCoverImg!!.setImageDrawable(resource)
                            videoTransformationWidth = resource.intrinsicWidth
                            videoTransformationHeight = resource.intrinsicHeight
                            refreshUiByData(true)
                            initVideoView()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            if (mVideoBean != null) {
                                videoTransformationWidth =
                                    mVideoBean!!.realWidth
                                videoTransformationHeight =
                                    mVideoBean!!.realHeight
                                refreshUiByData(true)
                                initVideoView()
                            }
                        }
                    })
            // Without login the user is sent to log in after the cover load has already started,
            // and the comment dialog is not opened.
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(getThisContext(), true)
                return
            }
            if (mOpenComment) {
                openCommentDialog()
            }
        }
    }

    /**
     * 申请老师认证的结果
     */
    override fun applyMatchTeacherResp(resp: BaseResp?) {
        if (resp != null) {
            showToast(resp.message)
            return
        }
        showToast("认证失败")
    }

    //标记当前是否在播放广告视频
    private var mIsPlayAdvertVideo = false
    // 跳转全屏的请求码
    val REQ_FULL_SCREEN = 10

    //当前position
    private var mResultPosition = 0
    /**
     * The result code is not checked. The returned bean replaces mVideoBean (null when no data
     * came back, which makes onStart's !! throw and only log), and the returned play time is added
     * so the next report includes time watched in full screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_FULL_SCREEN) {
            mVideoBean = data?.getSerializableExtra("videoBean") as MomentVideoBean?
            mResultPosition = data?.getIntExtra("position", 0) ?: 0
            val playTimeMillis = data?.getIntExtra("playTimeMillis", 0) ?:0
            Logger.e("LHF", "本页面的啊 mPlayTimeMillis = $mPlayTimeMillis")
            Logger.e("LHF", "传递过来的 playTimeMillis = $playTimeMillis")
            mPlayTimeMillis += playTimeMillis
            Logger.e("LHF", "这里是：onActivityResult: $mResultPosition")
        }
    }

    override fun createPresenter(): VideoPlayNewPresenterImpl {
        return VideoPlayNewPresenterImpl()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_video_play_new
    }

    /**
     * Pauses and, unless the full-screen screen is opening, reports the current clip when a
     * position was sampled and play time built up, then stops playback. E.g. mPosition 0 means no
     * progress sample ever ran and no report is sent.
     */
    override fun onPause() {
        super.onPause()
        videoView!!.pause()
        Logger.e("LHF", "onPause mPosition = " + mPosition + ", mPlayTimeMillis = " + mPlayTimeMillis)
        if (isToFullScreen) {
            return
        }
        if (mPosition > 0) {
            if (mVideoBean != null && mPlayTimeMillis > 0) {
                val bean = ReqUpdateVideoPlayCountBean()
                // The report's id follows currentPlay, so time spent on an ad is credited to that
                // ad.
                if ("PLAY_PRE" == mVideoBean!!.currentPlay) {
                    bean.videoId = mVideoBean!!.preVideoAdvert!!.videoId
                } else if ("PLAY_AFTER" == mVideoBean!!.currentPlay) {
                    bean.videoId = mVideoBean!!.afterVideoAdvert!!.videoId
                } else {
                    bean.videoId = mVideoBean!!.videoId
                }

                bean.memberId = UserHelper.getMemberId()
                bean.versionApp = AppUtils.getAppVersionName(getThisContext())
                bean.duration = mDuration / 1000
                bean.playDuration = mPlayTimeMillis / 1000
                // The player's current position in whole seconds.
                bean.progressBarDuration = videoView!!.getCurrentPosition() / 1000
                bean.enterTime = System.currentTimeMillis()
                bean.exitTime = bean.enterTime + mPosition

                MomentHelper.updateVideoPlayTimesVtpt(bean)
                mPlayTimeMillis = 0
            }
        }
        videoView!!.stopPlayback()
        videoView!!.requestFocus()
    }

    /**
     * Does nothing on this screen; the gray value is ignored.
     */
    override fun setGray(gray: Int) {

    }
}
