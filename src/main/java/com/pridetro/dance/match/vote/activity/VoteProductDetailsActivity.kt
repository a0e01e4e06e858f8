/*
 * Shows one vote-contest entry (an image, video or text product) and lets the viewer like, comment
 * on, share, vote for and canvass votes for it. setUpView reads voteId and voteVideoId from the
 * intent, binds views and listeners, then asks the presenter for the entry.
 * getVoteProductDetailResp stores the reply in mVoteProductBean, requests recommended entries and
 * draws everything through refreshUi. mVoteProductBean is the state every click handler reads, and
 * RxBus handlers and vote replies write back into it before redrawing. For video entries a
 * Jzvd-based player steps through optional pre and post adverts and the main clip, reporting the
 * watched time of each clip through MomentHelper.
 */
package com.pridetro.dance.match.vote.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.google.gson.Gson
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.LeftBackView
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.bean.MomentEvent
import com.pridetro.dance.business.share.ShareDomain
import com.pridetro.dance.business.share.ShareTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.SharedMatchDialog
import com.pridetro.dance.dialog.SharedMomentDialog
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.index.bean.ShareBean
import com.pridetro.dance.index.lookaround.adapter.MomentImageAdapter
import com.pridetro.dance.index.lookaround.bean.MomentImgItemBean
import com.pridetro.dance.index.recommend.bean.req.ReqUpdateVideoPlayCountBean
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.listener.SimpleJzvdStateListener
import com.pridetro.dance.match.vote.adapter.VoteProductRecommendListAdapter
import com.pridetro.dance.match.vote.bean.event.VoteResultEvent
import com.pridetro.dance.match.vote.bean.resp.AddVoteResp
import com.pridetro.dance.match.vote.bean.resp.VoteImageProductBean
import com.pridetro.dance.match.vote.bean.resp.VoteProductBean
import com.pridetro.dance.match.vote.bean.resp.VoteProductDetailsResp
import com.pridetro.dance.match.vote.bean.resp.VoteRecommendProductResp
import com.pridetro.dance.match.vote.bean.resp.VoteVideoProductBean
import com.pridetro.dance.match.vote.dialog.VoteResultDialog
import com.pridetro.dance.match.vote.mvp.contract.VoteProductDetailsContract
import com.pridetro.dance.match.vote.mvp.presenters.VoteProductDetailsPresenterImpl
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.GlideUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.utils.SharedHelper
import com.pridetro.dance.utils.UserHelper
import com.pridetro.dance.utils.VoteHelper
import com.pridetro.dance.views.JzvdStdVote
import com.pridetro.dance.views.TeamModuleView
import com.pridetro.dance.views.VideoDoubleView
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * Works with VoteProductDetailsPresenterImpl through VoteProductDetailsContract.View: requests go
 * out through mPresenter, and the presenter answers through getVoteProductDetailResp and
 * getVoteRecommendedProductResp below.
 */
class VoteProductDetailsActivity : BaseActivity<VoteProductDetailsPresenterImpl>(), VoteProductDetailsContract.View {

    private lateinit var mLlRootView: ViewGroup
    private lateinit var mLlContentBox: ViewGroup
    /**
     * Internal rather than private, like mJzVideoPlay, mTvSharedSize and mVoteProductBean, so
     * other classes in the module can reach it; the listener objects built in this class receive
     * this activity as their argument.
     */
    internal lateinit var mLlBottomBox: ViewGroup
    private lateinit var mLlHeadPortraitBox: ViewGroup

    private lateinit var mBackView: LeftBackView

    /**
     * Player for video entries. setVideoProductInfo and the completion handler set it up, onResume
     * starts it, and the single-tap animation resizes it.
     */
    internal lateinit var mJzVideoPlay: JzvdStdVote
    /**
     * Gesture layer whose single tap resizes the player; see initVideoPlayerAnim.
     */
    private lateinit var mVideoDoubleView: VideoDoubleView
    /**
     * Grid of an image entry's pictures, shown for productType 2 and laid out in
     * setImageProductInfo.
     */
    private lateinit var mRvImg: RecyclerView
    private lateinit var mRvProductRecommend: RecyclerView
    private lateinit var mLlLikeBox: LinearLayout
    private lateinit var mLlCommentBox: LinearLayout
    private lateinit var mLlSharedBox: LinearLayout
    private lateinit var mIvLike: ImageView
    private lateinit var mTvLikeSize: TextView
    private lateinit var mTvCommentSize: TextView
    internal lateinit var mTvSharedSize: TextView

    /**
     * Plain VideoView whose layout height is set together with the player's when a portrait video
     * sets both to 300 dp.
     */
    private lateinit var mVideoView: VideoView

    //标题栏
    private lateinit var mTvCategoryName: TextView
    private lateinit var mTvAuthorName: TextView

    //作品信息
    private lateinit var mTvProductName: TextView
    private lateinit var mIvAuthorImg: ImageView
    private lateinit var mTvSignUp: TextView
    private lateinit var mTvShowSize: TextView
    private lateinit var mTvTicketSize: TextView
    private lateinit var mTvLevel: TextView
    private lateinit var mTvStartVote: TextView
    private lateinit var mTvStartVote2: TextView
    private lateinit var mTvCanvass: TextView
    private lateinit var mTvCanvass2: TextView

    //描述
    private lateinit var mTvProductInfo: TextView

    private lateinit var mTeamModuleView: TeamModuleView

    private var mProductRecommendAdapter: VoteProductRecommendListAdapter? = null

    /**
     * Backing list handed to the recommendation adapter when it is built.
     * getVoteRecommendedProductResp appends to this same object and notifies the adapter, so
     * replacing the list would leave the adapter showing the old one.
     */
    private val mProductRecommendList = ArrayList<VoteProductBean>()

    /**
     * Empty until the detail reply arrives, then the entry's matchId as a string. It feeds the
     * recommendation request, the vote dialogs and VoteResultEvent.
     */
    private var matchId = ""

    /**
     * voteId and voteVideoId come from the intent extras of the same names and are an empty string
     * when absent. They key the detail request, every vote and the canvass link.
     */
    private var voteId = ""

    private var voteVideoId = ""

    /**
     * The loaded entry. It is null until getVoteProductDetailResp succeeds; click handlers check
     * it before use, and vote replies and MomentEvents update it in place.
     */
    internal var mVoteProductBean: VoteProductBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_vote_product_details
    }

    override fun createPresenter(): VoteProductDetailsPresenterImpl {
        return VoteProductDetailsPresenterImpl()
    }

    /**
     * Order matters: findView must run first because every later step touches the lateinit views.
     * The player listener is attached before the detail request whose reply sets the player up.
     */
    override fun setUpView() {
        voteId = intent.getStringExtra("voteId") ?: ""
        voteVideoId = intent.getStringExtra("voteVideoId") ?: ""
        findView()
        setClickListener()
        initVoteProductRecommendRv()
        registerRxBus()

        // The back view finishes the activity directly, so it does not pass through onBackPressed
        // and its Jzvd handling.
        mBackView.setLeft(true, "返回")
        mBackView.setOnClickListener {
            finish()
        }

        initVideoPlayer()
        initVideoPlayerAnim()
        mPresenter.getVoteProductDetail(voteId, voteVideoId)
    }


    /**
     * Total clip length in milliseconds, copied from the player's progress callback; reports
     * divide it by 1000 to send seconds.
     */
    private var mDuration: Long = 0//视频总时长
    /**
     * Playback position in milliseconds from the same callback. Reports add it to enterTime to get
     * exitTime, and the activity's onPause reports only when it is above zero.
     */
    var mPosition: Long = 0//播放进度
    /**
     * Watched time of the current clip in milliseconds. Each report sends it in whole seconds and
     * resets it to 0, so every clip, advert or main, is reported on its own; 45,900 ms is sent as
     * playDuration 45.
     */
    var mPlayTimeMillis: Long = 0// 每次视频的播放总时长

    /**
     * Set each time playback starts. The first pause after it, and every completion, adds now minus
     * startTime to mPlayTimeMillis; mIsPlaying keeps a stretch from being added twice.
     */
    private var startTime = 0.toLong()
    private var endTime = 0.toLong()
    private var mIsPlaying = false

    /**
     * Set true only when the pre advert is set up; the main clip and the post advert both set it
     * false.
     */
    private var mIsPlayAdvertVideo = false// 是否在播放广告

    /**
     * Installs the one state listener that drives timing and the advert sequence. The position in
     * that sequence lives in videoBean.currentPlay, which setVideoProductInfo seeds.
     */
    private fun initVideoPlayer() {
        mJzVideoPlay.setJzvdStateListener(object : SimpleJzvdStateListener() {
            override fun onStatePlaying() {
                startTime = System.currentTimeMillis()
                mIsPlaying = true
            }

            // When a clip ends, this closes its timing stretch, reports the clip that just
            // finished and picks the next URL from currentPlay. After the pre advert comes the
            // main clip; after the post advert comes the pre advert, unless it is absent or has
            // repeatFlag 0, in which case the main clip plays; after the main clip comes the post
            // advert.
            override fun onStateAutoComplete() {
                // Returns without counting or reporting when the entry has no video part, which
                // covers image and text entries.
                val videoBean = mVoteProductBean?.video ?: return

                endTime = System.currentTimeMillis()
                mIsPlaying = false
                mPlayTimeMillis += (endTime - startTime)
                Logger.e("LHFE", "播放结束 time = $mPlayTimeMillis")

                val playUrl: String
                // The pre advert just finished. It is reported under its own videoId, then
                // playback moves to the main clip.
                if ("PLAY_PRE" == videoBean.currentPlay) {

                    val bean = ReqUpdateVideoPlayCountBean()
                    bean.videoId = videoBean.preVideoAdvert!!.videoId
                    bean.memberId = UserHelper.getMemberId()
                    bean.versionApp = AppUtils.getAppVersionName(thisContext)
                    bean.duration = mDuration / 1000
                    bean.playDuration = mPlayTimeMillis / 1000
                    if (mJzVideoPlay.mediaInterface != null) {
                        bean.progressBarDuration = mJzVideoPlay.mediaInterface
                            .getCurrentPosition() / 1000
                    }
                    bean.enterTime = System.currentTimeMillis()
                    bean.exitTime = bean.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(bean)
                    // Resetting here keeps the next clip's watched time from including this one.
                    mPlayTimeMillis = 0


                    playUrl = MyApplication.getProxy().getProxyUrl(videoBean.fileUrl)
                    mIsPlayAdvertVideo = false
                    videoBean.currentPlay = "PLAY_MAIN"
                } else if ("PLAY_AFTER" == videoBean.currentPlay) {

                    // The post advert just finished and is reported under its own videoId.
                    val bean = ReqUpdateVideoPlayCountBean()
                    bean.videoId = videoBean.afterVideoAdvert!!.videoId
                    bean.memberId = UserHelper.getMemberId()
                    bean.versionApp = AppUtils.getAppVersionName(thisContext)
                    bean.duration = mDuration / 1000
                    bean.playDuration = mPlayTimeMillis / 1000
                    if (mJzVideoPlay.mediaInterface != null) {
                        bean.progressBarDuration = mJzVideoPlay.mediaInterface
                            .getCurrentPosition() / 1000
                    }
                    bean.enterTime = System.currentTimeMillis()
                    bean.exitTime = bean.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(bean)
                    mPlayTimeMillis = 0

                    // Next clip: a pre advert with repeatFlag 0 is skipped and the main clip
                    // plays; any other pre advert plays again before the main clip; with no pre
                    // advert the main clip plays.
                    if (videoBean.preVideoAdvert != null && videoBean.preVideoAdvert?.repeatFlag == 0) {
                        playUrl = MyApplication.getProxy().getProxyUrl(videoBean.fileUrl)
                        mIsPlayAdvertVideo = false
                        videoBean.currentPlay = "PLAY_MAIN"
                    } else if (videoBean.preVideoAdvert != null) {
                        playUrl = MyApplication.getProxy().getProxyUrl(videoBean.preVideoAdvert!!.fileUrl)
                        mIsPlayAdvertVideo = true
                        videoBean.currentPlay = "PLAY_PRE"
                    } else {
                        playUrl = MyApplication.getProxy().getProxyUrl(videoBean.fileUrl)
                        mIsPlayAdvertVideo = false
                        videoBean.currentPlay = "PLAY_MAIN"
                    }
                } else {

                    // Any other currentPlay value, PLAY_MAIN included, means the main clip
                    // finished, so it is reported under the video's own videoId.
                    val bean = ReqUpdateVideoPlayCountBean()
                    bean.videoId = videoBean.videoId
                    bean.memberId = UserHelper.getMemberId()
                    bean.versionApp = AppUtils.getAppVersionName(thisContext)
                    bean.duration = mDuration / 1000
                    bean.playDuration = mPlayTimeMillis / 1000
                    if (mJzVideoPlay.mediaInterface != null) {
                        bean.progressBarDuration = mJzVideoPlay.mediaInterface
                            .getCurrentPosition() / 1000
                    }
                    bean.enterTime = System.currentTimeMillis()
                    bean.exitTime = bean.enterTime + mPosition
                    MomentHelper.updateVideoPlayTimesVtpt(bean)
                    mPlayTimeMillis = 0

                    // A post advert with repeatFlag 0 plays once, tracked by playedCount. Worked
                    // case: pre advert repeatFlag 1, post advert repeatFlag 0, playedCount 0. The
                    // main clip ends, the post advert plays and playedCount becomes 1. The post
                    // advert ends, so the pre advert plays, then the main clip again. This time
                    // playedCount is 1, so the pre advert follows directly and the post advert is
                    // not played again.
                    if (videoBean.afterVideoAdvert != null && videoBean.afterVideoAdvert?.repeatFlag == 0) {
                        if (videoBean.afterVideoAdvert?.playedCount == 0) {
                            playUrl = MyApplication.getProxy().getProxyUrl(videoBean.afterVideoAdvert!!.fileUrl)
                            mIsPlayAdvertVideo = false
                            videoBean.afterVideoAdvert?.playedCount = 1
                            videoBean.currentPlay = "PLAY_AFTER"
                        } else if (videoBean.preVideoAdvert != null && videoBean.preVideoAdvert?.repeatFlag == 0) {
                            playUrl = MyApplication.getProxy().getProxyUrl(videoBean.fileUrl)
                            mIsPlayAdvertVideo = false
                            videoBean.currentPlay = "PLAY_MAIN"
                        } else if (videoBean.preVideoAdvert != null) {
                            playUrl = MyApplication.getProxy().getProxyUrl(videoBean.preVideoAdvert!!.fileUrl)
                            mIsPlayAdvertVideo = true
                            videoBean.currentPlay = "PLAY_PRE"
                        } else {
                            playUrl = MyApplication.getProxy().getProxyUrl(videoBean.fileUrl)
                            mIsPlayAdvertVideo = false
                            videoBean.currentPlay = "PLAY_MAIN"
                        }
                    } else if (videoBean.afterVideoAdvert != null) {
                        // A post advert whose repeatFlag is not 0 plays after every pass of the
                        // main clip; playedCount is not touched.
                        playUrl = MyApplication.getProxy().getProxyUrl(videoBean.afterVideoAdvert!!.fileUrl)
                        mIsPlayAdvertVideo = false
                        videoBean.currentPlay = "PLAY_AFTER"
                    } else if (videoBean.preVideoAdvert != null && videoBean.preVideoAdvert?.repeatFlag == 0) {
                        // Without a post advert, the choice falls to the pre advert by the same
                        // repeatFlag rule as above.
                        playUrl = MyApplication.getProxy().getProxyUrl(videoBean.fileUrl)
                        mIsPlayAdvertVideo = false
                        videoBean.currentPlay = "PLAY_MAIN"
                    } else if (videoBean.preVideoAdvert != null) {
                        playUrl = MyApplication.getProxy().getProxyUrl(videoBean.preVideoAdvert!!.fileUrl)
                        mIsPlayAdvertVideo = true
                        videoBean.currentPlay = "PLAY_PRE"
                    } else {
                        playUrl = MyApplication.getProxy().getProxyUrl(videoBean.fileUrl)
                        mIsPlayAdvertVideo = false
                        videoBean.currentPlay = "PLAY_MAIN"
                    }
                }
                // The chosen clip is set up, preloaded and started at once. The first setup in
                // setVideoProductInfo only preloads.
                mJzVideoPlay.setUp(
                    playUrl
                    , ""
                )

                mJzVideoPlay.startPreloading()
                mJzVideoPlay.startVideoAfterPreloading()
                mJzVideoPlay.startVideo()
                Logger.e("LHF", "播放结束 - 无")
            }

            // Player pause shares the stretch logic with the activity's onPause, which repeats
            // these steps before reporting. Whichever runs second finds mIsPlaying false and adds
            // nothing.
            override fun onPause() {
                endTime = System.currentTimeMillis()
                if (mIsPlaying) mPlayTimeMillis += (endTime - startTime)
                mIsPlaying = false
            }

            // Position and duration are kept in milliseconds on the activity for the play reports;
            // the progress value itself is not stored.
            override fun onProgress(progress: Int, position: Long, duration: Long) {
                this@VoteProductDetailsActivity.mDuration = duration
                this@VoteProductDetailsActivity.mDuration = duration
                this@VoteProductDetailsActivity.mPosition = position
            }
        })
    }


    private fun registerRxBus() {
        // Updates both vote labels from any posted VoteResultEvent, without checking matchId or
        // voteId. startVote posts such an event itself, so this activity also receives its own
        // votes.
        addDisposable(RxBus.getInstance().register(VoteResultEvent::class.java, Consumer {
            mTvStartVote.text = "投票（剩${it.surplusVote}次）"
            mTvStartVote2.text = "投票（剩${it.surplusVote}次）"
        }))
        // Copies like, collect and count changes for this entry (its videoId is the product id the
        // likes go by) into the sub-bean that matches productType, then redraws. refreshUi runs
        // with its default refreshVideoUrl = true, so for a video entry the player is set up again
        // as well.
        addDisposable(RxBus.getInstance().register(MomentEvent::class.java, Consumer {
            if (it == null || it.productId != mVoteProductBean?.videoId) return@Consumer
            // A text entry's counts are stored too, but refreshUi has no text branch, so for type
            // 1 only the shared header fields are redrawn.
            when (mVoteProductBean?.productType) {
                //图片
                2 -> {
                    mVoteProductBean?.image?.isLike = it.isLike
                    mVoteProductBean?.image?.isCollect = it.isCollect
                    mVoteProductBean?.image?.imageLikeCount = it.isLikeCount
                    mVoteProductBean?.image?.imageCommentCount = it.commentCount
                    mVoteProductBean?.image?.imageShareCount = it.shareCount
                }
                //视频
                3 -> {
                    mVoteProductBean?.video?.isLike = it.isLike
                    mVoteProductBean?.video?.isCollect = it.isCollect
                    mVoteProductBean?.video?.videoLikeCount = it.isLikeCount
                    mVoteProductBean?.video?.videoCommentCount = it.commentCount
                    mVoteProductBean?.video?.videoShareCount = it.shareCount
                }
                //文字
                1 -> {
                    mVoteProductBean?.text?.isLike = it.isLike
                    mVoteProductBean?.text?.isCollect = it.isCollect
                    mVoteProductBean?.text?.textLikeCount = it.isLikeCount
                    mVoteProductBean?.text?.textCommentCount = it.commentCount
                    mVoteProductBean?.text?.textShareCount = it.shareCount
                }
            }

            mVoteProductBean?.let { bean -> refreshUi(bean) }
        }))
    }

    /**
     * Like, comment and share need a signed-in user and open the login screen otherwise. Every
     * handler except voting and canvassing also does nothing until the entry has loaded.
     */
    private fun setClickListener() {
        mLlLikeBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(this, true)
                return@click
            }

            if (mVoteProductBean != null) {
                // Image, video and text entries report a like state. Any other type counts as not
                // liked, so a tap always sends addLike.
                val status = when (mVoteProductBean!!.productType) {
                    //图片
                    2 -> {
                        mVoteProductBean!!.image.isLike
                    }
                    //视频
                    3 -> {
                        mVoteProductBean!!.video.isLike
                    }
                    //文字
                    1 -> {
                        mVoteProductBean!!.text?.isLike ?: 0
                    }
                    else -> {
                        0
                    }
                }

                // Status 1 means liked, so a tap removes the like when liked and adds one
                // otherwise. videoId is sent as the product id for every type, and no view is
                // changed here.
                if (status == 1) {
                    // When mDataCollectBean or its action is null, the ?. chain skips the count.
                    mDataCollectBean?.action?.removeLike = (mDataCollectBean?.action?.removeLike ?: 0) + 1
                    MomentHelper.removeLike(mVoteProductBean!!.videoId, mVoteProductBean!!.productType, 0, VoteProductUnlikeListener(this))
                } else {
                    mDataCollectBean?.action?.addLike = (mDataCollectBean?.action?.addLike ?: 0) + 1
                    MomentHelper.addLike(mVoteProductBean!!.videoId, mVoteProductBean!!.productType, 0, VoteProductLikeListener(this))
                }
            }
        }

        mLlCommentBox.setOnClickListener {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(this, true)
                return@setOnClickListener
            }

            if (mVoteProductBean == null) return@setOnClickListener

            // The source == 2 flag decides the target. Image entries open moment details by
            // imageId, and every other type, text included, opens the video player by videoId with
            // the inverted flag.
            val source = mVoteProductBean?.source == 2

            if (mVoteProductBean!!.productType == 2) {
                CommonUtils.openMomentDetails(thisContext, mVoteProductBean!!.image.imageId, mVoteProductBean!!.productType, source)
            } else {
                CommonUtils.openVideoPlay(thisContext, mVoteProductBean!!.videoId, !source, true)
            }

        }

        mLlSharedBox.click {
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(this, true)
                return@click
            }

            if (mVoteProductBean == null) return@click

            // collect and bean are filled per type; an unknown type leaves collect at 0 and the
            // ShareBean unfilled.
            var collect = 0
            val bean = ShareBean()

            when (mVoteProductBean?.productType) {
                //图片
                2 -> {
                    if (mVoteProductBean == null) return@click
                    collect = mVoteProductBean?.image?.isCollect ?: 0
                    // imageJson is parsed into a picture list only to use the first picture's URL;
                    // with no pictures, bean.url stays unset.
                    val momentImageList: List<MomentImgItemBean>? =
                        Gson().fromJson(mVoteProductBean?.image?.imageJson, VoteMomentImgListToken().type)
                    bean.title = mVoteProductBean?.image?.imageCont
                    bean.desc = mVoteProductBean?.image?.imageCont
                    bean.id = mVoteProductBean?.image?.imageId ?: 0
                    if (!momentImageList.isNullOrEmpty()) {
                        bean.url = momentImageList[0].imageUrl
                    }
                    bean.shareModuleId = mVoteProductBean?.image?.imageId ?: 0
                }
                //文字
                1 -> {
                    if (mVoteProductBean == null) return@click
                    collect = mVoteProductBean?.text?.isCollect ?: 0
                    bean.title = mVoteProductBean?.text?.textCont
                    bean.desc = mVoteProductBean?.text?.textCont
                    bean.id = mVoteProductBean?.text?.textId ?: 0
                    bean.shareModuleId = mVoteProductBean?.text?.textId ?: 0
                }
                //视频
                3 -> {
                    if (mVoteProductBean == null) return@click
                    collect = mVoteProductBean?.video?.isCollect ?: 0
                    bean.title = mVoteProductBean?.video?.videoTitle
                    bean.desc = mVoteProductBean?.video?.videoTitle
                    bean.id = mVoteProductBean?.video?.videoId ?: 0
                    bean.url = mVoteProductBean?.video?.videoCoverUrl
                    bean.shareModuleId = mVoteProductBean?.video?.videoId ?: 0
                }
            }

            val source = mVoteProductBean?.source == 2

            // With source 2, SharedMatchDialog gets brief as its content. Otherwise
            // SharedMomentDialog gets the collect flag. For text entries id stays 0 and no image
            // URL is passed. For videos the dialog id is the entry's videoId, while the ShareBean
            // uses video.videoId.
            if (source) {
                val title: String
                val content: String
                val imageUrl: String
                var id = 0
                when (mVoteProductBean?.productType) {
                    //图片
                    2 -> {
                        title = mVoteProductBean?.image?.imageCont ?: ""
                        content = mVoteProductBean?.image?.brief ?: ""
                        imageUrl = mVoteProductBean?.image?.fileUrl ?: ""
                        id = mVoteProductBean?.image?.imageId ?: 0
                    }
                    //视频
                    3 -> {
                        title = mVoteProductBean?.video?.videoTitle ?: ""
                        content = mVoteProductBean?.video?.brief ?: ""
                        imageUrl = mVoteProductBean?.video?.videoCoverUrl ?: ""
                        id = mVoteProductBean?.videoId ?: 0
                    }
                    //文字
                    1 -> {
                        title = ""
                        content = mVoteProductBean?.text?.textCont ?: ""
                        imageUrl = ""
                    }
                    else -> {
                        title = ""
                        content = ""
                        imageUrl = ""
                    }
                }

                val shareDialog = SharedMatchDialog.newInstance(id, mVoteProductBean?.productType!!)
                    .setPosition(0)
                    .setProductStyle("0")
                    .setShareBean(bean)
                shareDialog.setTvShareSize(mTvSharedSize)

                shareDialog.setMomentImageUrl(imageUrl)
                    .setMomentTextTitle(title)
                    .setMomentTextContent(content)
                    .setListener(VoteSharedMatchListener(this))
                    .show(supportFragmentManager)
            } else {
                val title: String
                val imageUrl: String
                var id = 0
                when (mVoteProductBean?.productType) {
                    //图片
                    2 -> {
                        title = mVoteProductBean?.image?.imageCont ?: ""
                        imageUrl = mVoteProductBean?.image?.fileUrl ?: ""
                        id = mVoteProductBean?.image?.imageId ?: 0
                    }
                    //视频
                    3 -> {
                        title = mVoteProductBean?.video?.videoTitle ?: ""
                        imageUrl = mVoteProductBean?.video?.videoCoverUrl ?: ""
                        id = mVoteProductBean?.videoId ?: 0
                    }
                    //文字
                    1 -> {
                        title = mVoteProductBean?.text?.textCont ?: ""
                        imageUrl = ""
                    }
                    else -> {
                        title = ""
                        imageUrl = ""
                    }
                }
                SharedMomentDialog.newInstance(id, mVoteProductBean?.productType!!)
                    .setIsCollect(collect)
                    .setShareBean(bean)
                    .setIsProduct(source)
                    .setProductStyle("2")
                    .setMomentTextContent(title)
                    .setMomentImageUrl(imageUrl)
                    .setListener(VoteSharedMomentListener(this, mVoteProductBean?.productType!!))
                    .show(supportFragmentManager)
            }
        }

        // Sign-up, avatar and name taps open screens only after the entry has loaded; the avatar
        // and the name both open the author's profile.
        mTvSignUp.setOnClickListener {
            if (mVoteProductBean != null) {
                CommonUtils.openMatchSignUpDetailsActivity(
                    thisContext, mVoteProductBean!!.matchId
                )
            }
        }

        mIvAuthorImg.setOnClickListener {
            if (mVoteProductBean != null) {
                CommonUtils.openUserDetails(thisContext, mVoteProductBean!!.memberId)
            }
        }

        mTvAuthorName.setOnClickListener {
            if (mVoteProductBean != null) {
                CommonUtils.openUserDetails(thisContext, mVoteProductBean!!.memberId)
            }
        }

        // The two vote buttons share one action, as do the two canvass buttons. RxBus and vote
        // replies keep both vote labels showing the same count.
        mTvStartVote.setOnClickListener {
            startVote()
        }

        mTvStartVote2.setOnClickListener {
            startVote()
        }

        mTvCanvass.setOnClickListener {
            canvass()
        }

        mTvCanvass2.setOnClickListener {
            canvass()
        }
    }

    /**
     * Returns nickName when the entry and the sub-bean for its type exist (image for 2, text for
     * 1, video for any other type), whether or not teamName is set; otherwise an empty string.
     * Only canvass calls it.
     */
    private fun getName(): String {
        when {
            mVoteProductBean != null -> {
                if (mVoteProductBean!!.productType == 2) {
                    if (mVoteProductBean!!.image != null) {
                        return if (!TextUtils.isEmpty(mVoteProductBean!!.teamName)) {
                            mVoteProductBean!!.nickName
                        } else {
                            mVoteProductBean!!.nickName
                        }
                    }
                } else {
                    if ((if (mVoteProductBean!!.productType == 1) mVoteProductBean!!.text else mVoteProductBean!!.video) != null) {
                        return if (!TextUtils.isEmpty(mVoteProductBean!!.teamName)) {
                            mVoteProductBean!!.nickName
                        } else {
                            mVoteProductBean!!.nickName
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * With the entry loaded and no votes left, this shows the result dialog with no vote bean and
     * sends nothing. In every other case it calls addMemberVoteVtpt, even before the entry has
     * loaded.
     */
    private fun startVote() {
        if (mVoteProductBean != null && mVoteProductBean!!.remainingVote == 0) {
            VoteResultDialog.newInstance()
                .setAddVoteBean(null)
                .setLimitNum(mVoteProductBean?.limitNum ?: 0)
                .setMatchId(matchId)
                .setVoteId(voteId)
                .setVoteVideoId(voteVideoId)
                .setVideoId(mVoteProductBean?.videoId.toString())
                .show(supportFragmentManager)
            return
        }
        VoteHelper.addMemberVoteVtpt(voteId, voteVideoId, object : OnRespDefaultListener() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(resp: BaseResp) {
                // On an OK reply the labels show the new surplus. The dialog appears on the first
                // vote of the allowance or the last. With limitNum 3, surplus 2 and 0 open it, and
                // surplus 1 shows the server message as a toast. With limitNum 1, the single vote
                // meets the first test.
                if (resp.code == BaseHR.HTTP_OK) {
                    mDataActionBean?.addVote = (mDataActionBean?.addVote ?: 0) + 1
                    if (resp is AddVoteResp) {
                        mTvStartVote.text = "投票（剩${resp.data.surplusVote}次）"
                        mTvStartVote2.text = "投票（剩${resp.data.surplusVote}次）"
                        if ((mVoteProductBean?.limitNum ?: 0) - 1 == resp.data.surplusVote) {
                            VoteResultDialog.newInstance()
                                .setAddVoteBean(resp.data)
                                .setLimitNum(mVoteProductBean?.limitNum ?: 0)
                                .setMatchId(matchId)
                                .setVoteId(voteId)
                                .setVoteVideoId(voteVideoId)
                                .setVideoId(mVoteProductBean?.videoId.toString())
                                .show(supportFragmentManager)
                        } else if (resp.data.surplusVote == 0) {
                            VoteResultDialog.newInstance()
                                .setAddVoteBean(resp.data)
                                .setLimitNum(mVoteProductBean?.limitNum ?: 0)
                                .setMatchId(matchId)
                                .setVoteId(voteId)
                                .setVoteVideoId(voteVideoId)
                                .setVideoId(mVoteProductBean?.videoId.toString())
                                .show(supportFragmentManager)
                        } else {
                            showToast(resp.message)
                        }

                        //投票统计
                        mVoteProductBean?.remainingVote = resp.data.surplusVote
                        // The local vote count rises by one instead of being reloaded. Then a
                        // VoteResultEvent carries the new surplus to any subscriber, this activity
                        // included.
                        mVoteProductBean?.voteNum = (mVoteProductBean?.voteNum ?: 0) + 1
                        mTvTicketSize.text = "${mVoteProductBean?.voteNum.toString()}"

                        val event = VoteResultEvent(
                            matchId, voteId, voteVideoId, mVoteProductBean?.videoId.toString()
                        )
                        event.surplusVote = resp.data.surplusVote
                        RxBus.getInstance().post(event)
                    }
                } else {
                    showToast(resp.message)
                }
            }

            // Errors are ignored: no toast and no state change.
            override fun onError(resp: BaseResp) {

            }
        })


    }

    /**
     * Fetches share settings for the vote scene. When SharedHelper returns a bean, it shares a
     * mini-program card built from the entry; a null bean shares nothing.
     */
    private fun canvass() {
        SharedHelper.startShare("vote", object : SharedHelper.Listener {
            override fun onSuccess(bean: ShareWxProgramDomain?) {
                if (bean != null) {
                    val domain = ShareDomain().apply {
                        ShareTitle = getName() + "邀请你为他投票"
                        ShareDesc = getName() + "邀请你为他投票"
                        // Image entries prefer the picture's fileUrl, other types the video cover.
                        // An empty value falls back to the entry's coverUrl, and a null result to
                        // an empty string.
                        ShareImgUrl =
                            if (mVoteProductBean != null && mVoteProductBean!!.productType == 2) {
                                (if (TextUtils.isEmpty(mVoteProductBean?.image?.fileUrl)) mVoteProductBean?.coverUrl else mVoteProductBean?.image?.fileUrl)
                                    ?: ""
                            } else {
                                (if (TextUtils.isEmpty(mVoteProductBean?.video?.videoCoverUrl)) mVoteProductBean?.coverUrl else mVoteProductBean?.video?.videoCoverUrl)
                                    ?: ""
                            }
                        originalID = bean.miniProgramGh
                        // The link appends videoId, voteVideoId, voteId and productType as query
                        // parameters to the mini-program path. voteId here comes from the entry,
                        // not the intent.
                        ShareLink = "${bean.miniProgramPath}?videoId=${mVoteProductBean?.videoId}&voteVideoId=${voteVideoId}&voteId=${mVoteProductBean?.voteId}&productType=${mVoteProductBean?.productType}"
                        wxMiniProgramType = bean.miniProgramType
                        shareModuleType = ShareDomain.ShareModuleType.VOTEVIDEO
                        shareModuleId = voteVideoId
                        ShareContentType =
                            CodeUtil.getShareContentType(bean.shareWay)
                    }
                    ShareTool.share(
                        thisContext, domain
                    )
                }
            }
        })
    }

    /**
     * Binds every lateinit view. Until it runs, reading any of them throws
     * UninitializedPropertyAccessException.
     */
    private fun findView() {
        mLlRootView = findViewById(R.id.root_view)
        mLlContentBox = findViewById(R.id.ll_content_box)
        mLlBottomBox = findViewById(R.id.ll_bottom_box)
        mLlHeadPortraitBox = findViewById(R.id.ll_head_portrait_box)
        mBackView = findViewById(R.id.left_back_view)
        mJzVideoPlay = findViewById(R.id.jz_video)
        mVideoDoubleView = findViewById(R.id.video_double_view)
        mRvImg = findViewById(R.id.rv_img)
        mRvProductRecommend = findViewById(R.id.rv_recommend)
        mLlLikeBox = findViewById(R.id.ll_like_box)
        mLlCommentBox = findViewById(R.id.ll_comment_box)
        mLlSharedBox = findViewById(R.id.ll_shared_box)
        mIvLike = findViewById(R.id.iv_like)
        mTvLikeSize = findViewById(R.id.tv_like_size)
        mTvCommentSize = findViewById(R.id.tv_comment_size)
        mTvSharedSize = findViewById(R.id.tv_shared_size)
        mVideoView = findViewById(R.id.video_view)

        //标题栏
        mTvCategoryName = findViewById(R.id.tv_category_name)
        mTvAuthorName = findViewById(R.id.iv_author_name)

        //作品信息
        mTvProductName = findViewById(R.id.tv_product_name)
        mIvAuthorImg = findViewById(R.id.iv_author_img)
        mTvSignUp = findViewById(R.id.tv_sign_up)
        mTvShowSize = findViewById(R.id.tv_show_size)
        mTvTicketSize = findViewById(R.id.tv_ticket_size)
        mTvLevel = findViewById(R.id.tv_level)
        mTvStartVote = findViewById(R.id.tv_start_vote)
        mTvStartVote2 = findViewById(R.id.tv_start_vote2)
        mTvCanvass = findViewById(R.id.tv_canvass)
        mTvCanvass2 = findViewById(R.id.tv_canvass2)

        //描述
        mTvProductInfo = findViewById(R.id.tv_product_info)

        mTeamModuleView = findViewById(R.id.team_module_view)
    }

    /**
     * Two-column grid of recommended entries. The adapter receives the list object once, so later
     * appends show after notifyDataSetChanged.
     */
    private fun initVoteProductRecommendRv() {
        mRvProductRecommend.layoutManager = GridLayoutManager(thisContext, 2)
        mProductRecommendAdapter = VoteProductRecommendListAdapter(thisContext, mProductRecommendList)
        mRvProductRecommend.adapter = mProductRecommendAdapter

        mProductRecommendAdapter?.setListener(object : VoteProductRecommendListAdapter.Listener {
            // A vote cast from a recommended card lowers the remaining count here by one, never
            // below 0, and both labels are redrawn from it.
            override fun onVoteNumChange(voteNum: Int) {
                mDataActionBean?.addVote = (mDataActionBean?.addVote ?: 0) + 1

                if (mVoteProductBean != null && mVoteProductBean!!.remainingVote > 0) {
                    mVoteProductBean!!.remainingVote = mVoteProductBean!!.remainingVote - 1
                }
                mTvStartVote.text = "投票（剩${mVoteProductBean?.remainingVote}次）"
                mTvStartVote2.text = "投票（剩${mVoteProductBean?.remainingVote}次）"
            }
        })
    }

    /**
     * Chooses the target on a single tap: true shrinks the player to 200 dp, false grows it to the
     * root view's height. initVideoPlayerAnim only reads it.
     */
    var isMax = false

    private fun initVideoPlayerAnim() {

        mVideoDoubleView.setListener(object : VideoDoubleView.Listener {
            // Width always goes to the screen width; only the height target changes. The 250 ms
            // set on the AnimatorSet applies to every animation in it. The update listeners and
            // the end listener receive this activity.
            override fun onSingleTapConfirmed(e: MotionEvent) {
                val targetHeight: Int
                val targetWidth: Int
                if (isMax) {
                    targetHeight = SizeUtils.dp2px(thisContext, 200f)
                    targetWidth = SizeUtils.getScreenWidth(thisContext)
                } else {
                    targetHeight = mLlRootView.height
                    targetWidth = SizeUtils.getScreenWidth(thisContext)
                }
                val animatorH = ObjectAnimator.ofInt(mJzVideoPlay, "height", targetHeight)
                animatorH.addUpdateListener(VoteVideoHeightUpdateListener(this@VoteProductDetailsActivity))

                val animatorW = ObjectAnimator.ofInt(mJzVideoPlay, "width", targetWidth)
                animatorW.addUpdateListener(VoteVideoWidthUpdateListener(this@VoteProductDetailsActivity))

                val animatorSet = AnimatorSet()
                animatorSet.playSequentially(animatorH)
                animatorSet.playSequentially(animatorW)
                animatorSet.duration = 250
                animatorSet.addListener(
                    VoteBottomBoxAnimationListener(this@VoteProductDetailsActivity)
                )
                animatorSet.start()
            }

            override fun onDoubleTap(e: MotionEvent) {

            }
        })
    }

    /**
     * Only an HTTP_OK reply with data is used; any other reply leaves the screen as it was. The
     * recommendation request goes out before refreshUi and uses the matchId just taken from the
     * entry. The adapter gets the vote limit, the remaining votes and matchId.
     */
    override fun getVoteProductDetailResp(resp: VoteProductDetailsResp) {
        if (resp.code == BaseHR.HTTP_OK && resp.data != null) {
            mVoteProductBean = resp.data
            matchId = if (mVoteProductBean == null) "0" else mVoteProductBean!!.matchId.toString()
            mTvStartVote.text = "投票（剩${resp.data.remainingVote}次）"
            mTvStartVote2.text = "投票（剩${resp.data.remainingVote}次）"

            //获取推荐投稿品
            mPresenter.getVoteRecommendedProduct(matchId, voteVideoId)

            mProductRecommendAdapter?.setLimitNum(resp.data.limitNum)
            mProductRecommendAdapter?.setRemainingVote(resp.data.remainingVote)
            mProductRecommendAdapter?.setMatchId(resp.data.matchId)

            refreshUi(resp.data)

        }
    }

    /**
     * Appends without clearing, so a second reply adds its entries after those already shown.
     */
    override fun getVoteRecommendedProductResp(resp: VoteRecommendProductResp) {
        if (resp.code == BaseHR.HTTP_OK && resp.data != null) {
            mProductRecommendList.addAll(resp.data)
            mProductRecommendAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * startVideo is wrapped because for image and text entries, or before details load, the player
     * has nothing set up; any failure is only logged.
     */
    override fun onResume() {
        super.onResume()
        try {
            mJzVideoPlay.startVideo()
        } catch (e: Exception) {
            Logger.e("LHF", "回放错误 = ${e.message}")
        }
    }

    /**
     * Redraws from a bean. Type 2 shows the picture grid, and type 3 shows the head-portrait box
     * and player info; type 1 and any other type get only the shared header. refreshVideoUrl
     * defaults to true, so every call from this class runs player setup again for video entries.
     */
    fun refreshUi(productBean: VoteProductBean, refreshVideoUrl: Boolean = true) {
        when (productBean.productType) {
            //图片
            2 -> {
                mLlHeadPortraitBox.gone()
                mRvImg.visible()
                setImageProductInfo(productBean.image)
            }
            //视频
            3 -> {
                mLlHeadPortraitBox.visible()
                mRvImg.gone()
                setVideoProductInfo(productBean.video, refreshVideoUrl)
            }
        }
        //标题栏
        mTvCategoryName.text = productBean.categoryName
        mTvAuthorName.text = getName(productBean)

        //作品信息
        GlideUtils.circleCrop(mIvAuthorImg, getImage(productBean))
        mTvTicketSize.text = "${productBean.voteNum}"
        mTvLevel.text = "${productBean.rank}"
        // The team panel is shown only when teamDetailVO is present.
        if (productBean.teamDetailVO != null) {
            mTeamModuleView.visible()
            mTeamModuleView.setData(productBean.teamDetailVO)
        } else {
            mTeamModuleView.gone()
        }
    }

    /**
     * Returns nickName, or an empty string when it is null, whether or not teamDetailVO is
     * present; getImage does the same with memberImage.
     */
    private fun getName(productBean: VoteProductBean): String = when {
        productBean.teamDetailVO == null -> {
            productBean.nickName ?: ""
        }
        else -> {
            productBean.nickName ?: ""
        }

    }

    private fun getImage(productBean: VoteProductBean): String = when {
        productBean.teamDetailVO == null -> {
            productBean.memberImage ?: ""
        }
        else -> {
            productBean.memberImage ?: ""
        }
    }

    /**
     * A null image part returns before any view is touched, so earlier values stay on screen.
     */
    private fun setImageProductInfo(imageProductBean: VoteImageProductBean?) {
        if (imageProductBean == null) return
        mTvProductName.text = imageProductBean.imageCont

        mTvShowSize.text = "${imageProductBean.playTimes}"

        if (TextUtils.isEmpty(imageProductBean.brief)) {
            mTvProductInfo.gone()
        }

        mTvProductInfo.text = imageProductBean.brief

        if (imageProductBean.isLike == 1) {
            mIvLike.setImageDrawable(
                ContextCompat.getDrawable(
                    thisContext, R.drawable.img_like
                )
            )
        } else {
            mIvLike.setImageDrawable(
                ContextCompat.getDrawable(
                    thisContext, R.drawable.img_no_like
                )
            )
        }

        // Zero counts show the action word instead of a number; other counts go through
        // CommonUtils.formatCount.
        if (imageProductBean.imageLikeCount == 0) {
            mTvLikeSize.text = "点赞"
        } else {
            mTvLikeSize.text = "${CommonUtils.formatCount(imageProductBean.imageLikeCount)}"
        }

        if (imageProductBean.imageCommentCount == 0) {
            mTvCommentSize.text = "评论"
        } else {
            mTvCommentSize.text = "${CommonUtils.formatCount(imageProductBean.imageCommentCount)}"
        }

        if (imageProductBean.imageShareCount == 0) {
            mTvSharedSize.text = "分享"
        } else {
            mTvSharedSize.text = "${CommonUtils.formatCount(imageProductBean.imageShareCount)}"
        }

        // With no imageJson, the grid keeps its previous layout manager and adapter.
        if (imageProductBean.imageJson.isNullOrEmpty()) {
            return
        }

        val momentImageList = Gson().fromJson<ArrayList<MomentImgItemBean>>(
            imageProductBean.imageJson, VoteImageProductImgListToken().type
        )

        val adapter: MomentImageAdapter
        // Two or four pictures use 2 columns, any other count uses 3. On a 1080 px screen, 2
        // columns give a width of 1080 / 3.1 * 2 = 696. One picture takes the full 1080. Other
        // counts give 1080 / 2.2 * 2 = 981 after truncation.
        val spanCount = if (momentImageList.size == 2 || momentImageList.size == 4) 2 else 3
        if (spanCount == 2) {
            val width = (SizeUtils.getScreenWidth(thisContext) / 3.1f * 2).toInt()
            mRvImg.layoutParams.width = width
        } else {
            if (momentImageList.size == 1) {
                mRvImg.layoutParams.width = SizeUtils.getScreenWidth(thisContext)
            } else {
                val width = (SizeUtils.getScreenWidth(thisContext) / 2.2f * 2).toInt()
                mRvImg.layoutParams.width = width
            }
        }
        // A new layout manager and adapter replace the old ones on every call, so each refresh
        // rebuilds the grid.
        mRvImg.layoutManager = GridLayoutManager(thisContext, spanCount)
        adapter = MomentImageAdapter(thisContext, momentImageList, 0)
        mRvImg.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * refreshVideoUrl defaults to false here, but refreshUi always passes its own value, which
     * defaults to true.
     */
    private fun setVideoProductInfo(videoBean: VoteVideoProductBean?, refreshVideoUrl: Boolean = false) {
        if (videoBean == null) return
        mTvProductName.text = videoBean.videoTitle

        if (TextUtils.isEmpty(videoBean.brief)) {
            mTvProductInfo.gone()
        }

        mTvProductInfo.text = videoBean.brief

        mTvShowSize.text = "${videoBean.playTimes}"

        if (videoBean.isLike == 1) {
            mIvLike.setImageDrawable(
                ContextCompat.getDrawable(
                    thisContext, R.drawable.img_like
                )
            )
        } else {
            mIvLike.setImageDrawable(
                ContextCompat.getDrawable(
                    thisContext, R.drawable.img_no_like
                )
            )
        }

        if (videoBean.videoLikeCount == 0) {
            mTvLikeSize.text = "点赞"
        } else {
            mTvLikeSize.text = "${CommonUtils.formatCount(videoBean.videoLikeCount)}"
        }

        if (videoBean.videoCommentCount == 0) {
            mTvCommentSize.text = "评论"
        } else {
            mTvCommentSize.text = "${CommonUtils.formatCount(videoBean.videoCommentCount)}"
        }

        if (videoBean.videoShareCount == 0) {
            mTvSharedSize.text = "分享"
        } else {
            mTvSharedSize.text = "${CommonUtils.formatCount(videoBean.videoShareCount)}"
        }

        // Only this branch touches the player. A video taller than it is wide sets the player and
        // the VideoView to 300 dp; otherwise their layout heights stay as they are.
        if (refreshVideoUrl) {
            //竖屏视频设置播放器高度
            if (videoBean.height > videoBean.width) {
                val height = SizeUtils.dp2px(thisContext, 300f)
                mJzVideoPlay.layoutParams.height = height
                mVideoView.layoutParams.height = height
            }


            // With a pre advert, that clip is set up first and currentPlay becomes PLAY_PRE, so
            // the completion handler moves to the main clip next. Without one, currentPlay keeps
            // its earlier value, and the completion handler treats any value other than PLAY_PRE
            // and PLAY_AFTER as the main clip. Both paths only preload; startVideo is not called
            // here.
            if (videoBean.preVideoAdvert != null) {
                videoBean.currentPlay = "PLAY_PRE"
                val proxyUrl = MyApplication.getProxy().getProxyUrl(videoBean.preVideoAdvert!!.fileUrl)
                mJzVideoPlay.setUp(
                    proxyUrl, ""
                )
                mJzVideoPlay.startPreloading()
                mJzVideoPlay.startVideoAfterPreloading()
                mIsPlayAdvertVideo = true
            } else {
                val proxyUrl = MyApplication.getProxy().getProxyUrl(videoBean.fileUrl)
                mJzVideoPlay.setUp(
                    proxyUrl, ""
                )
                mJzVideoPlay.startPreloading()
                mJzVideoPlay.startVideoAfterPreloading()
                mIsPlayAdvertVideo = false
            }
        }
    }

    /**
     * For video entries Jzvd.backPress gets the key first, and when it returns true the activity
     * stays open.
     */
    override fun onBackPressed() {
        if (mVoteProductBean != null && mVoteProductBean!!.productType == 3) {
            if (Jzvd.backPress()) {
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * For a video entry whose player has a media interface, this closes the open stretch and, if
     * any time was watched, reports it under the id of the clip that currentPlay names. It falls
     * back to 0 when that advert is missing, then lets Jzvd pause playback. Any exception in this
     * block is caught and dropped.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (mVoteProductBean != null && mVoteProductBean!!.productType == 3) {
                if (mJzVideoPlay.mediaInterface != null) {
                    // mPosition above 0 means the player has reported progress at least once. At 0
                    // nothing is reported, but goOnPlayOnPause still runs.
                    if (mPosition > 0) {
                        endTime = System.currentTimeMillis()
                        if (mIsPlaying) mPlayTimeMillis += (endTime - startTime)
                        mIsPlaying = false

                        if (mPlayTimeMillis > 0) {
                            Logger.e("LHFE", "播放结束 time = $mPlayTimeMillis")
                            val bean = ReqUpdateVideoPlayCountBean()
                            bean.videoId = if ("PLAY_PRE" == mVoteProductBean!!.video?.currentPlay) {
                                mVoteProductBean!!.video?.preVideoAdvert?.videoId ?: 0
                            } else if ("PLAY_AFTER" == mVoteProductBean!!.video?.currentPlay) {
                                mVoteProductBean!!.video?.afterVideoAdvert?.videoId ?: 0
                            } else {
                                mVoteProductBean!!.videoId
                            }
                            bean.memberId = UserHelper.getMemberId()
                            bean.versionApp = AppUtils.getAppVersionName(thisContext)
                            bean.duration = mDuration / 1000
                            bean.playDuration = mPlayTimeMillis / 1000
                            if (mJzVideoPlay.mediaInterface != null) {
                                bean.progressBarDuration = mJzVideoPlay.mediaInterface
                                    .getCurrentPosition() / 1000
                            }
                            bean.enterTime = System.currentTimeMillis()
                            bean.exitTime = bean.enterTime + mPosition
                            MomentHelper.updateVideoPlayTimesVtpt(bean)
                            mPlayTimeMillis = 0
                        }
                    }
                    Jzvd.goOnPlayOnPause()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Releases all Jzvd players only for video entries, after the base class's own onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mVoteProductBean != null && mVoteProductBean!!.productType == 3) {
            Jzvd.releaseAllVideos()
        }
    }
}
