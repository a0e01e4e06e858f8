/*
 * Plays a moment video full screen in sensor landscape, chaining an optional pre-roll advert, the
 * main stream and an optional post-roll advert on one JzvdFullScreen player. setUpView reads the
 * intent extras and starts the player, then after one second builds the top, right and bottom
 * overlay boxes on the window's decor view and shows them. The player's state listener times each
 * playing span, reports every finished segment through MomentHelper, and picks the next segment
 * from the bean's currentPlay and the adverts' repeatFlag and playedCount. Like, share and collect
 * changes update mVideoBean, refresh the labels and are broadcast as a MomentEvent on RxBus. Back
 * returns the position, bean and played time as the activity result.
 */
package com.pridetro.dance.index.activity

import android.app.Activity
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
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.jzvd.JZUtils

import com.bumptech.glide.Glide
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.bean.BaseResp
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
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.index.bean.resp.MomentVideoBean
import com.pridetro.dance.index.recommend.bean.req.ReqUpdateVideoPlayCountBean
import com.pridetro.dance.index.views.FullScreenShareView
import com.pridetro.dance.listener.SimpleJzvdStateListener
import com.pridetro.dance.listener.SimpleOnSeekBarChangeListener
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.views.CustomVideoView
import com.pridetro.dance.views.JzvdFullScreen
import com.pridetro.dance.views.VideoDoubleView

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Runs without a presenter: createPresenter returns null, and all network work goes through
 * MomentHelper calls.
 */
class VideoPlayFullScreenActivity : BaseActivity<BasePresenter<BaseView>>() {


    /**
     * When onPause has paused an existing player, isToShare is true, so this start resumes
     * playback once and clears the flag instead of hiding the bars again; otherwise the status bar
     * and system UI are hidden again, because they can return while the activity is in the
     * background.
     */
    override fun onStart() {
        super.onStart()
        if (isToShare) {
            isToShare = false
            if (null != jzVideo.mediaInterface) {
                jzVideo.mediaInterface.start()
            }
        } else {
            JZUtils.hideStatusBar(thisContext)
            JZUtils.hideSystemUI(thisContext)
        }
    }

    /*vtpt 观看结束时间*/
    private var endTime: Long = 0

    /*vtpt 观看的开始时间*/
    private var startTime: Long = 0

    /*vtpt 实际播放时长*/
    var mPlayTimeMillis: Long = 0

    /*播放进入的时间*/
    var mPosition: Long = 0

    /*视频时长*/
    var mDuration: Long = 0


    /*视频bean*/
    internal var mVideoBean: MomentVideoBean? = null
    /*上个页面传递过来的开始播放位置*/
    private var intentPosition = 0

    /**
     * Set by onPause when a player exists, and read and cleared by onStart to resume playback.
     */
    private var isToShare = false

    /**
     * Bound to the looper of the creating thread; it runs the one-second overlay build and the
     * 3.5-second auto-hide.
     */
    private val mHandler = Handler(Looper.myLooper()!!)

    /**
     * Read only for its currentPosition in the segment reports, and resumed and started when the
     * main segment completes.
     */
    private lateinit var videoView: CustomVideoView
    private lateinit var jzVideo: JzvdFullScreen
    private var mViewAlpha: VideoDoubleView? = null
    /*右侧点赞评论等图层*/
    private var mLlRightActionBox: View? = null
    private var mIvLike: ImageView? = null
    private var mTvLikeSize: TextView? = null
    private var mLlComment: LinearLayout? = null
    private var mTvCommentSize: TextView? = null
    private var mLlShare: LinearLayout? = null
    internal var mTvShareSize: TextView? = null
    /*底部进度条图层*/
    private var mSeekBarReal: View? = null
    private var mSeekBar: SeekBar? = null
    private var mIvAction: ImageView? = null
    /**
     * Seek bar from the layout whose x and y only position the overlay bottom bar.
     */
    private lateinit var mSeekBarMarker: SeekBar
    /*顶部内容图层*/
    private var mLlTopBox: View? = null
    private var mTvContent: TextView? = null
    /**
     * True while the overlay boxes are visible; showAction flips it and the delayed auto-hide
     * clears it.
     */
    private var isShowAction = false
    /**
     * Layout box whose x and y anchor the right overlay, which sits 50 dp to its left.
     */
    private lateinit var mLlRightBox: LinearLayout
    private var mRootView: ConstraintLayout? = null


    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_video_play_full_screen
    }

    /**
     * Must run before initJzVideo and the overlay builders, because they read these lateinit
     * views.
     */
    private fun findView() {
        videoView = findViewById(R.id.videoView)
        jzVideo = findViewById(R.id.jz_video)
        mViewAlpha = findViewById(R.id.view_alpha)
        mLlRightBox = findViewById(R.id.ll_right_box)
        mRootView = findViewById(R.id.root_view)
        mSeekBarMarker = findViewById(R.id.seek_bar)
    }

    /**
     * The overlays are built one second later, after layout has placed the marker views they copy
     * positions from; each builder is guarded by a null check so an earlier tap that already built
     * a box does not add a second copy.
     */
    override fun setUpView() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        JZUtils.hideStatusBar(thisContext)
        JZUtils.hideSystemUI(thisContext)
        findView()
        // A missing or wrong extra leaves mVideoBean null, and the !! reads in initJzVideo then
        // throw.
        mVideoBean = intent.getSerializableExtra("videoBean") as MomentVideoBean?
        intentPosition = intent.getIntExtra("position", 0)
        initJzVideo()
        mHandler.postDelayed({
            if (null == mLlTopBox) initTopActionBox()
            if (null == mLlRightActionBox) initRightActionBox()
            if (null == mSeekBarReal) initBottomActionBox()
            refreshUiByData()
            if (!isShowAction) showAction()
        }, 1000)
    }

    /**
     * Picks the first segment: the pre advert for "PLAY_PRE", the post advert for "PLAY_AFTER",
     * and otherwise, null included, the first stream of aliYunVideoStreams, which must not be
     * empty.
     */
    private fun initJzVideo() {
        val url: String = if ("PLAY_PRE" == mVideoBean!!.currentPlay) {
            mVideoBean!!.preVideoAdvert.fileUrl
        } else if ("PLAY_AFTER" == mVideoBean!!.currentPlay) {
            mVideoBean!!.afterVideoAdvert.fileUrl
        } else {
            mVideoBean!!.aliYunVideoStreams[0].fileUrl
        }

        // The URL is passed through the application proxy, and the player is preloaded, started
        // and switched to full screen in that order.
        jzVideo.setUp(MyApplication.getProxy().getProxyUrl(url), "")
        jzVideo.startPreloading()
        jzVideo.startVideoAfterPreloading()
        jzVideo.gotoFullscreen()

        jzVideo.setJzvdStateListener(object : SimpleJzvdStateListener() {


            // Hides the bottom bar during adverts, and shows it for the main segment, where it may
            // not exist yet during the first second.
            override fun onStatePlaying() {
                if ("PLAY_PRE" == mVideoBean!!.currentPlay || "PLAY_AFTER" == mVideoBean!!.currentPlay) {
                    if (null != mSeekBar) gone(mSeekBar!!)
                    if (null != mIvAction) gone(mIvAction!!)
                } else {
                    //主播放时进度条可能还未创建，延迟后再显示
                    if (mSeekBar == null) {
                        // 1100 ms is just past the 1000 ms overlay build in setUpView, so the bar
                        // normally exists by then; if it is still null, the ?.run calls do
                        // nothing.
                        Handler(Looper.myLooper()!!).postDelayed({
                            mSeekBar?.run { visible(this) }
                            mIvAction?.run { visible(this) }
                        }, 1100)
                    } else {
                        visible(mSeekBar!!)
                        mIvAction?.run { visible(this) }
                    }
                }

                if (null != mIvAction)
                    mIvAction!!.setImageDrawable(getCompatDrawable(R.drawable.img_video_action_pause))
                // The seek applies to whichever segment starts first, which is an advert when
                // currentPlay starts as "PLAY_PRE" or "PLAY_AFTER".
                if (null != jzVideo.mediaInterface && intentPosition > 0) {
                    // This seek runs only once, the first time playback enters the playing state.
                    jzVideo.mediaInterface.seekTo(intentPosition.toLong())
                    intentPosition = 0
                }

                startTime = System.currentTimeMillis()
            }

            override fun onPause() {
                // Example: playing from 10,000 and pausing at 16,500 adds 6,500 ms.
                endTime = System.currentTimeMillis()
                // A pause adds the time since the last start to mPlayTimeMillis.
                mPlayTimeMillis += endTime - startTime
                if (null != mIvAction)
                    mIvAction!!.setImageDrawable(getCompatDrawable(R.drawable.img_video_play))
                Logger.e("LHF", "实际播放 = $mPlayTimeMillis")
            }

            // Closes the last playing span, sends one report for the finished segment, then
            // chooses the next URL and restarts the player with it.
            override fun onStateAutoComplete() {

                Logger.e("LHF", "走了 - onStateAutoComplete")

                if (null != mIvAction)
                    mIvAction!!.setImageDrawable(getCompatDrawable(R.drawable.img_video_play))

                endTime = System.currentTimeMillis()
                mPlayTimeMillis += endTime - startTime
                Logger.e("LHFE", "播放结束 time = $mPlayTimeMillis")
                //上报本段的播放数据，再根据头、主、尾视频的配置切换到下一段

                val url: String
                // A finished pre advert always leads to the main stream.
                if ("PLAY_PRE" == mVideoBean?.currentPlay) {
                    //头视频执行
                    //vtpt----------------------------------------------------------------
                    val vtptBean1 = ReqUpdateVideoPlayCountBean()
                    vtptBean1.videoId = mVideoBean!!.preVideoAdvert!!.videoId
                    vtptBean1.memberId = UserHelper.getMemberId()
                    vtptBean1.versionApp = AppUtils.getAppVersionName(thisContext)
                    // Times are sent in whole seconds by integer division, so a duration of 65,400
                    // ms becomes 65; exitTime is enterTime plus the last position, so a position
                    // of 30,000 ms puts exitTime 30 seconds after enterTime.
                    vtptBean1.duration = mDuration / 1000
                    vtptBean1.playDuration = mPlayTimeMillis / 1000
                    vtptBean1.progressBarDuration = videoView.currentPosition / 1000
                    vtptBean1.enterTime = System.currentTimeMillis()
                    vtptBean1.exitTime = vtptBean1.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(vtptBean1)
                    // Reset so that the next segment's report counts only its own play time.
                    mPlayTimeMillis = 0
                    //vtpt----------------------------------------------------------------
                    //切主
                    url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                    mVideoBean?.currentPlay = "PLAY_MAIN"
                } else if ("PLAY_AFTER" == mVideoBean?.currentPlay) {
                    //vtpt----------------------------------------------------------------
                    val vtptBean1 = ReqUpdateVideoPlayCountBean()
                    vtptBean1.videoId = mVideoBean!!.afterVideoAdvert!!.videoId
                    vtptBean1.memberId = UserHelper.getMemberId()
                    vtptBean1.versionApp = AppUtils.getAppVersionName(thisContext)
                    vtptBean1.duration = mDuration / 1000
                    vtptBean1.playDuration = mPlayTimeMillis / 1000
                    vtptBean1.progressBarDuration = videoView.currentPosition / 1000
                    vtptBean1.enterTime = System.currentTimeMillis()
                    vtptBean1.exitTime = vtptBean1.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(vtptBean1)
                    mPlayTimeMillis = 0
                    //vtpt----------------------------------------------------------------

                    //尾视频结束，有头视频时切主或切头，否则切主
                    if (null != mVideoBean?.preVideoAdvert) {
                        if (mVideoBean?.preVideoAdvert?.repeatFlag == 0) {
                            //切主
                            url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                            mVideoBean?.currentPlay = "PLAY_MAIN"
                        } else {
                            //切头
                            url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.preVideoAdvert.fileUrl)
                            mVideoBean?.currentPlay = "PLAY_PRE"
                        }
                    } else {
                        //切主
                        url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                        mVideoBean?.currentPlay = "PLAY_MAIN"
                    }
                } else {
                    //主播放
                    //vtpt----------------------------------------------------------------
                    val vtptBean1 = ReqUpdateVideoPlayCountBean()
                    vtptBean1.videoId = mVideoBean!!.videoId
                    vtptBean1.memberId = UserHelper.getMemberId()
                    vtptBean1.versionApp = AppUtils.getAppVersionName(thisContext)
                    vtptBean1.duration = mDuration / 1000
                    vtptBean1.playDuration = mPlayTimeMillis / 1000
                    vtptBean1.progressBarDuration = videoView.currentPosition / 1000
                    vtptBean1.enterTime = System.currentTimeMillis()
                    vtptBean1.exitTime = vtptBean1.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(vtptBean1)
                    mPlayTimeMillis = 0
                    //vtpt----------------------------------------------------------------

                    videoView.resume()
                    videoView.start()

                    // After the main stream: a post advert with repeatFlag 0 plays only while its
                    // playedCount is 0, and later completions fall through to the pre-advert rule;
                    // any other repeatFlag plays it after every main pass. Example: both adverts
                    // with repeatFlag 0 give main, post, main, main, and so on.
                    if (null != mVideoBean?.afterVideoAdvert) {
                        if (mVideoBean?.afterVideoAdvert?.repeatFlag == 0) {
                            //尾视频还没播放过就播放尾视频
                            if (mVideoBean?.afterVideoAdvert?.playedCount == 0) {
                                //播放尾视频
                                url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.afterVideoAdvert.fileUrl)
                                // Marks the once-only post advert as played, on the bean that is
                                // later returned to the caller.
                                mVideoBean?.afterVideoAdvert?.playedCount = 1
                                mVideoBean?.currentPlay = "PLAY_AFTER"
                            } else if (null != mVideoBean?.preVideoAdvert) {
                                if (mVideoBean?.preVideoAdvert?.repeatFlag == 0) {
                                    //切主
                                    url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                                    mVideoBean?.currentPlay = "PLAY_MAIN"
                                } else {
                                    //切头
                                    url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.preVideoAdvert.fileUrl)
                                    mVideoBean?.currentPlay = "PLAY_PRE"
                                }
                            } else {
                                //切主
                                url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                                mVideoBean?.currentPlay = "PLAY_MAIN"
                            }
                        } else {
                            //播放尾视频
                            url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.afterVideoAdvert.fileUrl)
                            mVideoBean?.currentPlay = "PLAY_AFTER"
                        }
                    } else if (null != mVideoBean?.preVideoAdvert) {
                        if (mVideoBean?.preVideoAdvert?.repeatFlag == 0) {
                            //切主
                            url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                            mVideoBean?.currentPlay = "PLAY_MAIN"
                        } else {
                            //切头
                            url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.preVideoAdvert.fileUrl)
                            mVideoBean?.currentPlay = "PLAY_PRE"
                        }
                    } else {
                        //切主
                        url = MyApplication.getProxy().getProxyUrl(mVideoBean!!.aliYunVideoStreams[0].fileUrl)
                        mVideoBean?.currentPlay = "PLAY_MAIN"
                    }
                }
                // The seek bar stays visible only for the main segment, because seeking is offered
                // only there.
                if ("PLAY_MAIN" == mVideoBean!!.currentPlay) {
                    mSeekBar?.run { visible(this) }
                } else {
                    mSeekBar?.run { gone(this) }
                }
                // The chosen URL is already proxied, so it is passed straight to setUp before
                // preloading and starting.
                jzVideo.setUp(url, "")
                jzVideo.startPreloading()
                jzVideo.startVideoAfterPreloading()
                jzVideo.startVideo()
                Logger.e("LHF", "播放结束 - 无")
                Logger.e("LHF", "当前正在播放11 = ${mVideoBean!!.currentPlay}")
            }
        })
        jzVideo.setListener(object : JzvdFullScreen.Listener {
            // A single tap toggles the overlay boxes.
            override fun onSingleTapConfirmed() {
                showAction()
            }

            // Shows a 160 dp heart GIF centred on the tap point, played once at 1.25 times speed
            // and removed from the decor view after 1300 ms, then likes the video.
            override fun onDoubleTap(e: MotionEvent) {
                val doubleClickView = GifImageView(thisContext)
                val gifFromFile = GifDrawable(resources, R.drawable.doubleclick)
                gifFromFile.setSpeed(1.25f)
                gifFromFile.loopCount = 1
                Glide.with(doubleClickView).load(gifFromFile).into(doubleClickView)
                //增加到根布局
                val size = SizeUtils.dp2px(thisContext, 160f)
                val layoutParams = ConstraintLayout.LayoutParams(size, size)
                doubleClickView.layoutParams = layoutParams
                doubleClickView.x = e.x - size / 2
                doubleClickView.y = e.y - size / 2
                val layout = window.decorView as ViewGroup
                layout.addView(doubleClickView)
                Handler(Looper.myLooper()!!).postDelayed({ layout.removeView(doubleClickView) }, 1300)

                //双击添加点赞
                if (null != mVideoBean && mVideoBean?.isLike != 1) {
                    MomentHelper.addLike(mVideoBean?.videoId
                            ?: 0, 3, 0, object : MomentHelper.ListenerImpl() {
                        override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                            mVideoBean?.isLike = 1
                            mVideoBean?.videoLikeCount = (mVideoBean?.videoLikeCount
                                    ?: 0) + 1
                            refreshUiByData()
                            postVideoEvent()
                        }
                    })
                }
            }

            // The seek bar max is set to 100, so progress is treated as a percentage, while
            // position and duration are kept for the reports.
            override fun onProgress(progress: Int, position: Long, duration: Long) {
                mDuration = duration
                mPosition = position
                if (null != mSeekBar) {
                    mSeekBar?.max = 100
                    mSeekBar?.progress = progress
                }
            }
        })

    }


    /**
     * Copies the bean's id, like, collect and count fields into a MomentEvent so that listeners
     * elsewhere can apply the changes; mVideoBean must not be null here.
     */
    internal fun postVideoEvent() {
        val event = MomentEvent()
        event.productId = mVideoBean?.videoId ?: 0
        event.isCollect = mVideoBean!!.isCollect
        event.isLike = mVideoBean!!.isLike
        event.isLikeCount = mVideoBean!!.videoLikeCount
        event.commentCount = mVideoBean!!.videoCommentCount
        event.shareCount = mVideoBean!!.videoShareCount
        RxBus.getInstance().post(event)
    }

    /**
     * Inflates the top box onto the decor view 18 dp from the top, hidden until showAction; its
     * left icon runs back(), the same as the Back key.
     */
    private fun initTopActionBox() {
        mLlTopBox = View.inflate(thisContext, R.layout.view_video_full_screen_top, null)
        mLlTopBox?.x = 0f
        mLlTopBox?.y = SizeUtils.dp2px(thisContext, 18f).toFloat()
        mLlTopBox?.run { gone(this) }
        val mDecorView = window.decorView as ViewGroup
        mDecorView.addView(mLlTopBox)
        mLlTopBox?.findViewById<View>(R.id.iv_left)?.setOnClickListener { back() }
        mTvContent = mLlTopBox?.findViewById(R.id.tv_left)
    }

    /**
     * Inflates the right box of like, comment and share controls onto the decor view, hidden until
     * showAction.
     */
    private fun initRightActionBox() {
        mLlRightActionBox = View.inflate(thisContext, R.layout.view_video_full_screen_right, null)
        //设置位置
        mLlRightActionBox?.x = mLlRightBox.x - SizeUtils.dp2px(thisContext, 50f)
        mLlRightActionBox?.y = mLlRightBox.y
        mLlRightActionBox?.run { gone(this) }
        val mDecorView = window.decorView as ViewGroup
        mDecorView.addView(mLlRightActionBox)

        mIvLike = mLlRightActionBox?.findViewById(R.id.iv_like)
        mTvLikeSize = mLlRightActionBox?.findViewById(R.id.tv_like_size)
        mLlComment = mLlRightActionBox?.findViewById(R.id.ll_comment_box)
        mTvCommentSize = mLlRightActionBox?.findViewById(R.id.tv_comment_size)
        mLlShare = mLlRightActionBox?.findViewById(R.id.ll_share_box)
        mTvShareSize = mLlRightActionBox?.findViewById(R.id.tv_share_size)


        // Toggles the like by the bean's isLike; the icon, count and label change only in the
        // success callback. Example: removing the only like turns the count from 1 to 0, and the
        // label shows its placeholder text instead of a number.
        mIvLike?.setOnClickListener {
            if (null != mVideoBean) {
                //已点赞则取消点赞，否则点赞
                if (mVideoBean!!.isLike == 1) {
                    MomentHelper.removeLike(mVideoBean?.videoId
                            ?: 0, 3, 0, object : MomentHelper.ListenerImpl() {
                        override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                            mIvLike?.setImageDrawable(getCompatDrawable(R.drawable.img_tik_like))
                            mVideoBean?.isLike = 0
                            mVideoBean?.videoLikeCount = (mVideoBean?.videoLikeCount
                                    ?: 0) - 1
                            if (mVideoBean?.videoLikeCount == 0) {
                                mTvLikeSize?.text = "点赞"
                            } else {
                                mTvLikeSize?.text = CommonUtils.formatCount(mVideoBean?.videoLikeCount
                                        ?: 0)
                            }
                            postVideoEvent()
                        }
                    })
                } else {
                    MomentHelper.addLike(mVideoBean?.videoId
                            ?: 0, 3, 0, object : MomentHelper.ListenerImpl() {
                        override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                            mIvLike?.setImageDrawable(getCompatDrawable(R.drawable.img_is_like))
                            mVideoBean?.isLike = 1
                            mVideoBean?.videoLikeCount = (mVideoBean?.videoLikeCount ?: 0) + 1
                            mTvLikeSize?.text = CommonUtils.formatCount(mVideoBean?.videoLikeCount
                                    ?: 0)
                            postVideoEvent()
                        }
                    })
                }
            }
        }
        // Each click builds a new share view and adds it to the decor view; it is removed on
        // cancel, on dismiss or after a successful share.
        mLlShare?.setOnClickListener {
            val share = initShare()
            val mDecorView = window.decorView as ViewGroup
            val screenAction = true
            if (null != mVideoBean && screenAction) {
                val bean = ShareBean()
                bean.title = mVideoBean?.videoTitle
                bean.desc = mVideoBean?.videoTitle
                bean.id = mVideoBean!!.videoId
                bean.url = mVideoBean!!.videoCoverUrl
                bean.shareModuleId = mVideoBean!!.videoId
                // Configures the share view with the video's id, collect state, title and cover,
                // and passes the share count label so the view can reach it.
                share.setProductId(mVideoBean!!.videoId).setIsCollect(mVideoBean!!.isCollect)
                        .setTvShareSize(mTvShareSize).setPosition(0).setShareBean(bean)
                        .setMomentTextContent(mVideoBean?.videoTitle ?: "")
                        .setMomentImageUrl(mVideoBean?.videoCoverUrl ?: "")
                        .setListener(object : FullScreenShareView.Listener {
                            // A successful share adds one to the share count, updates the label,
                            // closes the view and broadcasts the new counts.
                            override fun onSharedSuccess(tv: TextView?) {
                                val number = 1
                                mVideoBean?.videoShareCount = (mVideoBean?.videoShareCount?:0) + number
                                mTvShareSize?.text = CommonUtils.formatCount(mVideoBean?.videoShareCount?:0)
                                mDecorView.removeView(share)
                                postVideoEvent()
                            }

                            // The collect flag from the share view is stored on the bean and
                            // broadcast, so the caller gets it back through the result.
                            override fun onCollectSuccess(isCollect: Int) {
                                mVideoBean?.isCollect = isCollect
                                postVideoEvent()
                            }

                            override fun onDismiss() {
                                mDecorView.removeView(share)
                            }
                        })
            } else if (null != mVideoBean) {
                val bean = ShareBean()
                bean.title = mVideoBean?.videoTitle
                bean.desc = mVideoBean?.videoTitle
                bean.id = mVideoBean!!.videoId
                bean.url = mVideoBean!!.videoCoverUrl
                bean.shareModuleId = mVideoBean!!.videoId
            }

            mDecorView.addView(share)
        }
    }

    /**
     * Builds the bottom bar at the marker seek bar's position; its icon toggles play and pause and
     * its seek bar seeks by percentage.
     */
    private fun initBottomActionBox() {
        mSeekBarReal = View.inflate(thisContext, R.layout.view_video_full_screen_bottom, null)
        //设置位置
        mSeekBarReal?.x = mSeekBarMarker.x
        mSeekBarReal?.y = mSeekBarMarker.y
        mSeekBarReal?.run { gone(this) }

        mSeekBar = mSeekBarReal?.findViewById(R.id.seek_bar)
        mIvAction = mSeekBarReal?.findViewById(R.id.iv_action)
        mIvAction?.setOnClickListener {
            if (jzVideo.mediaInterface != null) {
                if (jzVideo.mediaInterface.isPlaying) {
                    jzVideo.mediaInterface.pause()
                    if (null != mIvAction)
                        mIvAction!!.setImageDrawable(getCompatDrawable(R.drawable.img_video_play))
                } else {
                    jzVideo.mediaInterface.start()
                    if (null != mIvAction)
                        mIvAction!!.setImageDrawable(getCompatDrawable(R.drawable.img_video_action_pause))
                }
            }
        }

        mSeekBar?.setOnSeekBarChangeListener(object : SimpleOnSeekBarChangeListener() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Maps the percentage onto the media duration: progress 25 of a 200,000 ms
                    // video seeks to 50,000 ms. Only touches from the user seek, so the updates
                    // from onProgress do not start seeks.
                    val time = progress * jzVideo.mediaInterface.duration / 100
                    jzVideo.mediaInterface.seekTo(time)
                }
            }
        })

        // Matches visibility to the current segment, because the bar may be built while an advert
        // is playing.
        if ("PLAY_MAIN" == mVideoBean!!.currentPlay) {
            mSeekBar?.run { visible(this) }
            mIvAction?.run { visible(this) }
        } else {
            mSeekBar?.run { gone(this) }
            mIvAction?.run { gone(this) }
        }

        // Sets the icon from the player's current state, because the playing callback may have
        // fired before this icon existed.
        if (null != jzVideo.mediaInterface) {
            if (jzVideo.mediaInterface.isPlaying) {
                if (null != mIvAction)
                    mIvAction!!.setImageDrawable(getCompatDrawable(R.drawable.img_video_action_pause))
            } else {
                if (null != mIvAction)
                    mIvAction!!.setImageDrawable(getCompatDrawable(R.drawable.img_video_play))
            }
        }

        val mDecorView = window.decorView as ViewGroup
        mDecorView.addView(mSeekBarReal)
    }

    /**
     * Creates a share view whose cancel control removes it from the decor view; the caller must
     * add the returned view itself.
     */
    private fun initShare(): FullScreenShareView {
        val inflate = FullScreenShareView(thisContext, null)
        val llInnerBox = inflate.findViewById<View>(R.id.ll_inner_box)
        val height = SizeUtils.dp2px(thisContext, 330f)

        val tvCancelShare = inflate.findViewById<View>(R.id.tv_cancel_share)
        tvCancelShare.setOnClickListener {
            //在布局中移除该View
            val mDecorView = window.decorView as ViewGroup
            mDecorView.removeView(inflate)
        }
        return inflate
    }

    /**
     * Toggles the overlays: hiding them also hides the navigation bar in immersive mode, and
     * showing them builds any box still missing and schedules an automatic hide after 3.5 seconds.
     */
    private fun showAction() {
        if (isShowAction) {
            if (null != mLlRightActionBox) gone(mLlRightActionBox!!)
            if (null != mSeekBarReal) gone(mSeekBarReal!!)
            if (null != mLlTopBox) gone(mLlTopBox!!)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or  //隐藏导航栏
                        View.SYSTEM_UI_FLAG_IMMERSIVE
            isShowAction = false
        } else {
            // Lets the navigation bar show again, drawn in black, while the overlays are up.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            window.navigationBarColor = Color.BLACK //导航栏设为黑色

            if (null == mLlRightActionBox) initRightActionBox()
            else if (null != mLlRightActionBox) visible(mLlRightActionBox!!)
            if (null == mSeekBarReal) initBottomActionBox()
            else if (null != mSeekBarReal) visible(mSeekBarReal!!)
            if (null == mLlTopBox) initTopActionBox()
            else if (null != mLlTopBox) visible(mLlTopBox!!)
            isShowAction = true
            //延迟后自动隐藏操作栏
            mHandler.postDelayed(
                {
                    // Hides only if the overlays are still shown; if a tap already hid them, this
                    // run does nothing.
                    if (isShowAction) {
                        if (null != mLlRightActionBox) gone(mLlRightActionBox!!)
                        if (null != mSeekBarReal) gone(mSeekBarReal!!)
                        if (null != mLlTopBox) gone(mLlTopBox!!)
                        window.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or  //隐藏导航栏
                                    View.SYSTEM_UI_FLAG_IMMERSIVE
                        isShowAction = false
                    }

                }, 3500
            )
        }
    }

    /**
     * Copies the title, like state and counts into the overlay views; every view may still be null
     * before the boxes are built, so each one is checked, and a zero count shows placeholder text
     * instead of a formatted number.
     */
    internal fun refreshUiByData() {
        if (null != mVideoBean) {
            mTvContent?.text = mVideoBean?.videoTitle
            //点赞状态-- 是否点赞
            if (null != mVideoBean && mVideoBean!!.isLike == 1) {
                if (null != mIvLike) mIvLike!!.setImageDrawable(getCompatDrawable(R.drawable.img_is_like))
            } else {
                if (null != mIvLike) mIvLike!!.setImageDrawable(getCompatDrawable(R.drawable.img_tik_like))
            }
            if (null != mVideoBean && mVideoBean!!.videoLikeCount == 0) {
                if (mTvLikeSize != null) mTvLikeSize!!.text = "点赞"
            } else if (mTvLikeSize != null) {
                mTvLikeSize!!.text = CommonUtils.formatCount(mVideoBean?.videoLikeCount ?: 0)
            }

            if (null != mVideoBean && mVideoBean!!.videoCommentCount == 0) {
                if (mTvCommentSize != null) mTvCommentSize!!.text = "评论"
            } else if (mTvCommentSize != null) {
                mTvCommentSize!!.text = CommonUtils.formatCount(mVideoBean?.videoCommentCount ?: 0)
            }
            if (null != mVideoBean && mVideoBean!!.videoShareCount == 0) {
                if (mTvShareSize != null) mTvShareSize?.text = "分享"
            } else if (mTvShareSize != null) {
                mTvShareSize!!.text = CommonUtils.formatCount(mVideoBean?.videoShareCount ?: 0)
            }

        }
    }

    /**
     * Back is consumed and goes through back(), so the caller always gets a result.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Returns the current position in milliseconds, or 0 without a media interface, the updated
     * bean and the span since the last start, each as an extra on a RESULT_OK intent, then
     * finishes.
     */
    private fun back() {

        endTime = System.currentTimeMillis()
        mPlayTimeMillis = endTime - startTime

        val position: Long
        position = if (null != jzVideo.mediaInterface) jzVideo.mediaInterface.currentPosition
        else 0

        val intent = Intent()
        intent.putExtra("position", position.toInt())
        intent.putExtra("videoBean", mVideoBean)
        intent.putExtra("playTimeMillis", mPlayTimeMillis.toInt())
        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    /**
     * Pauses an existing player and sets isToShare, so the next onStart resumes it without hiding
     * the bars again.
     */
    override fun onPause() {
        super.onPause()
        if (jzVideo.mediaInterface != null) {
            jzVideo.mediaInterface.pause()
            isToShare = true
        }
    }

}
