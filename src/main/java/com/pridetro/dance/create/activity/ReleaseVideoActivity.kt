/*
 * Builds and publishes a video post made of text, one local video, and an optional topic, location
 * and team. setUpView reads the launch extras and loads the user's team list. A video path can
 * come from an extra, a RecordVideoEvent or the chooser callback, and each one goes through
 * refreshVideoUiByPath, which grabs a frame, asks the presenter to save it and sizes the preview
 * box. Publishing runs in a fixed chain: tapping the right menu item validates and uploads the
 * video, then addVideoResp uploads the saved cover, submit sends mReqBean, and publishMomentResp
 * navigates and posts RxBus events. mReqBean and mReqVideoBean are filled step by step by the
 * choosers and by this chain, and mVideoFramePath must be set by saveBitmapFileResp before the
 * cover upload reads it.
 */
package com.pridetro.dance.create.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView


import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.aldelin.framework.activity.BaseChooseVideoActivity
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.listener.PermissionHandler
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.utils.VideoUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.bean.CreateMomentEvent
import com.pridetro.dance.create.bean.RecordVideoEvent
import com.pridetro.dance.create.bean.ReleaseVideoEvent
import com.pridetro.dance.create.bean.req.ReleaseReqBean
import com.pridetro.dance.create.bean.req.ReqReleaseVideoBean
import com.pridetro.dance.create.bean.resp.ChooseTopicResp
import com.pridetro.dance.create.bean.resp.LocationListResp
import com.pridetro.dance.create.bean.resp.ReleaseMomentResp
import com.pridetro.dance.create.mvp.contract.ReleaseVideoContract
import com.pridetro.dance.create.mvp.presenters.ReleaseVideoPresenterImpl
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.index.bean.LatestMomentEvent
import com.pridetro.dance.mine.team.activity.TeamZoneActivity
import com.pridetro.dance.mine.team.bean.ReleaseTeamZoneEvent
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.PermissionHelper
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.utils.UpdateFileHelper
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.Serializable

/**
 * @describe 发表视频
 */
class ReleaseVideoActivity : BaseChooseVideoActivity<ReleaseVideoPresenterImpl>(),
    ReleaseVideoContract.View {
    /**
     * Bound in findView, which setUpView calls before any other code touches these views.
     */
    private lateinit var mEtContent: EditText
    private lateinit var mTvTopic: TextView
    private lateinit var mTvLocation: TextView
    private lateinit var mIvVideoFrame: ImageView
    private lateinit var mIvDelete: ImageView
    private lateinit var mIvPlay: ImageView
    private lateinit var mIvAddVideo: ImageView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mTvTeam: TextView
    private lateinit var mRlAddTeam: RelativeLayout
    private lateinit var mViewLine3: View
    private lateinit var mRlVideoBox: RelativeLayout
    /**
     * Starts from the isTeamTopic extra and is replaced by the chosen topic's value; when it is 1,
     * publishing is refused until mReqBean.teamId is non-empty.
     */
    private var isTeamTopic: Int = 0
    /**
     * The last "do not add a topic" answer from the topic page, handed back to that page the next
     * time it opens.
     */
    private var mNotAddTopic = false
    /**
     * Together with a non-empty team list, decides whether the team row shows; it is also sent
     * negated in CreateMomentEvent.
     */
    private var mShowTeam = false
    /**
     * Decides where publishMomentResp navigates after a successful publish.
     */
    private var isFromTeamDetails = false
    /**
     * Set from the launch extra, then replaced by whatever the team chooser returns.
     */
    private var mTeamId: String? = ""
    private var mTeamName: String? = ""

    /**
     * Runs the title, view binding and listeners first, because the extras and callbacks below
     * write straight into the bound views.
     */
    override fun setUpView() {
        initTitle()
        findView()
        setClickListener()
        mVideoPath = intent.getStringExtra("videoPath")
        mTeamId = intent.getStringExtra("teamId")
        mTeamName = intent.getStringExtra("teamName")
        mShowTeam = intent.getBooleanExtra("showTeam", false)
        isFromTeamDetails = intent.getBooleanExtra("isFromTeamDetails", false)
        isTeamTopic = intent.getIntExtra("isTeamTopic", 0)

        // Whether the team row shows depends on this response. A teamId extra reaches mReqBean
        // only when the response is HTTP_OK with at least one row, so with a failed or empty list
        // it is never copied.
        TeamHelper.getMyTeamList(1, 10, object : TeamHelper.GetMyTeamListListener {
            override fun onDisposableCreate(disposable: Disposable) {
                // Hands the request's subscription to addDisposable.
                addDisposable(disposable)
            }
            override fun getMyTeamListResp(resp: MyTeamListResp) {
                if (resp.code == BaseHR.HTTP_OK && resp.data!=null&&resp.data.rows!=null) {
                    if (resp.data.rows.isEmpty()) {
                        mRlAddTeam.gone()
                        mViewLine3.gone()
                    } else {
                        // The team row shows only when the list is non-empty and the showTeam
                        // extra was true.
                        if (mShowTeam) {
                            mRlAddTeam.visible()
                            mViewLine3.visible()
                        } else {
                            mRlAddTeam.gone()
                            mViewLine3.gone()
                        }
                        if (!TextUtils.isEmpty(mTeamId)) {
                            mReqBean.teamId = mTeamId
                        }
                        if (!TextUtils.isEmpty(mTeamName)) {
                            mTvTeam.text = mTeamName
                            mTvTeam.setTextColor(getCompatColor(R.color.color_choose_topic_text))
                        }
                    }
                }
            }
        })

        // A missing extra gives 0, which onActivityResult treats as "no topic chosen".
        var topicId = intent.getIntExtra("topicId", 0)
        mReqBean.topicId = topicId
        // The label changes only when a title was passed; otherwise the layout's text stays as it
        // is.
        var topicTitle = intent.getStringExtra("topicTitle")
        if (!topicTitle.isNullOrEmpty()) {
            mTvTopic.text = topicTitle
            mTvTopic.setTextColor(getCompatColor(R.color.color_choose_topic_text))
        }

        // A recording result replaces the current path only when the event is non-null, and the UI
        // is refreshed in either case; any exception is swallowed. The subscription is disposed in
        // onDestroy.
        recordVideo = RxBus.getInstance()
            .register(RecordVideoEvent::class.java) {
                try {
                    if (it != null) {
                        mVideoPath = it.videoPath
                    }
                    refreshVideoUiByPath(mVideoPath)
                } catch (e: Exception) {}
            }

        //选择视频回调
        setChooseVideoCallback { pathFilter, width, height ->
            mVideoPath = pathFilter
            // The width and height from the chooser are not used, because refreshVideoUiByPath
            // works out the size from the frame.
            refreshVideoUiByPath(mVideoPath)
        }
        // Draws the starting state: without a videoPath extra, only the add icon shows.
        refreshVideoUiByPath(mVideoPath)
    }

    private fun initTitle() {
        // A text "cancel" button on the left replaces the back arrow, which is hidden.
        setLeft(false, "取消")
        tvToolbarTitle.text = "发表视频"
        ivLeftBack.visibility = View.GONE
        tvRightMenu.text = "发布"
        tvRightMenu.visibility = View.VISIBLE
        // The publish item starts in the color66 shade, and it is disabled while a publish is in
        // progress.
        tvRightMenu.setTextColor(getCompatColor(R.color.color66))
    }

    private fun findView() {
        mEtContent = findViewById(R.id.et_content)
        mTvTopic = findViewById(R.id.tv_add_topic)
        mTvLocation = findViewById(R.id.tv_add_location)
        mIvVideoFrame = findViewById(R.id.iv_video_frame)
        mIvDelete = findViewById(R.id.iv_delete)
        mIvPlay = findViewById(R.id.iv_play)
        mIvAddVideo = findViewById(R.id.iv_add_video)
        mProgressBar = findViewById(R.id.progress_bar)
        mTvTeam = findViewById(R.id.tv_add_team)
        mRlAddTeam = findViewById(R.id.rl_add_team)
        mViewLine3 = findViewById(R.id.viewLine3)
        mRlVideoBox = findViewById(R.id.rl_video_box)
    }

    /**
     * Subscription to RecordVideoEvent, created in setUpView.
     */
    private lateinit var recordVideo: Disposable
    private var mVideoPath: String? = null
    /**
     * The outgoing publish request; the topic, team and type are set on it directly, and the video
     * bean is attached when publishing.
     */
    private val mReqBean = ReleaseReqBean()
    /**
     * Video part of the request: real dimensions, location JSON, title, cover URL and uploaded
     * video id.
     */
    private val mReqVideoBean = ReqReleaseVideoBean()
    /**
     * Local file of the saved frame, set by saveBitmapFileResp and uploaded as the cover in
     * addVideoResp.
     */
    private var mVideoFramePath = ""

    private fun setClickListener() {
        mIvAddVideo.click {
            //相机、存储、录音权限，按系统版本区分
            val permissions = ArrayList<String>()
            // The camera is always requested. API 33 and above add the three READ_MEDIA
            // permissions plus RECORD_AUDIO; older versions add external storage read and write,
            // RECORD_AUDIO and MODIFY_AUDIO_SETTINGS. The below-30 branch only logs.
            permissions.add("android.permission.CAMERA")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger.e("DEV", ">= 33")
                permissions.add("android.permission.READ_MEDIA_IMAGES")
                permissions.add("android.permission.READ_MEDIA_VIDEO")
                permissions.add("android.permission.READ_MEDIA_AUDIO")
                permissions.add("android.permission.RECORD_AUDIO")
            } else {
                permissions.add("android.permission.READ_EXTERNAL_STORAGE")
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
                permissions.add("android.permission.RECORD_AUDIO")
                permissions.add("android.permission.MODIFY_AUDIO_SETTINGS")
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    Logger.e("DEV", "< 30")
                }
            }
            // The record/choose sheet opens only when every permission is granted; otherwise the
            // guide dialog lists just the denied ones.
            PermissionHelper.requestPermission(thisContext, object :
                RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    if (allGranted) {
                        ActionSheetDialog.newInstance()
                            .addSheetItem(
                                "录视频", getCompatColor(R.color.color22),
                                object : ActionSheetDialog.OnItemClickListener {
                                    override fun onItemClick() {
                                        // Counts taps with a null count read as 0; the whole
                                        // assignment is skipped when mDataActionBean is null.
                                        mDataActionBean?.camera = (mDataActionBean?.camera?:0) + 1
                                        RecordActivity.goActivity()
                                    }
                                })
                            .addSheetItem(
                                "选视频", getCompatColor(R.color.color22),
                                object : ActionSheetDialog.OnItemClickListener {
                                    override fun onItemClick() {
                                        mDataActionBean?.gallery = (mDataActionBean?.gallery?:0) + 1
                                        startChooseVideo()
                                    }
                                })
                            .show(supportFragmentManager)
                    } else {
                        showPermissionGuideDialog(deniedList.toTypedArray())
                    }
                }
            }, permissions)
        }
        // Sends the current team so the chooser can show it; the answer returns under
        // REQ_CHOOSE_TEAM.
        findViewById<RelativeLayout>(R.id.rl_add_team).click {
            //跳转选择团队页面
            val intent = Intent(thisContext, ChooseTeamActivity::class.java)
            intent.putExtra("teamId", mTeamId)
            intent.putExtra("teamName", mTeamName)
            startActivityForResult(intent, REQ_CHOOSE_TEAM)
        }
        mIvDelete.click {
            //清空视频地址
            mVideoPath = ""
            // An empty path counts as "no video", so only the add icon stays visible.
            refreshVideoUiByPath(mVideoPath)
            //重置容器尺寸
            val dp162 = SizeUtils.dp2px(this, 162f)
            val dp216 = SizeUtils.dp2px(this, 216f)
            mRlVideoBox.layoutParams.width = dp162
            mRlVideoBox.layoutParams.height = dp216
            mIvVideoFrame.layoutParams.width = dp162
            mIvVideoFrame.layoutParams.height = dp216
        }
        mIvPlay.click {
            // Tapping play with no path does nothing.
            if (!mVideoPath.isNullOrEmpty()) {
                CommonUtils.openTempVideoPlayActivity(thisContext, mVideoPath ?: "")
            }
        }
        findViewById<View>(R.id.ll_add_topic).click {
            //跳转选择话题页面
            val intent = Intent(thisContext, ChooseTopicActivity::class.java)
            // Passes back the previous choice so the topic page can reflect it.
            intent.putExtra("notAddTopic", mNotAddTopic)
            startActivityForResult(intent, REQ_CHOOSE_TOPIC)
        }
        findViewById<View>(R.id.ll_add_location).click {
            val permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            // Both coarse and fine location must be granted before the location chooser opens; a
            // denial shows the guide dialog for the denied permissions.
            requestPermission(permissions, object : PermissionHandler() {
                override fun onGranted() {
                    //跳转选择位置
                    startActivityForResult(
                        Intent(
                            thisContext,
                            ChooseLocationActivity::class.java
                        ), REQ_CHOOSE_LOCATION
                    )
                }

                override fun onDenied(activity: Activity, permissions: Array<String>) {
                    showPermissionGuideDialog(permissions)
                }
            })
        }
        tvRightMenu.click {
            //1，参数校验，2，提交视频
            val contentVal = getViewText(mEtContent).trim()
            // The checks run in this order: trimmed text, path, file on disk, then the team rule.
            // Each failure shows a toast and returns before the button is disabled.
            if (TextUtils.isEmpty(contentVal)) {
                showToast("请输入内容")
                return@click
            }
            if (TextUtils.isEmpty(mVideoPath)) {
                showToast("请添加视频")
                return@click
            }
            //视频文件不存在
            if (!File(mVideoPath).exists()) {
                showToast("视频加载失败，请重新选择")
                return@click
            }
            //判断如果上一页的状态isTeamTopic为1时，必须选择团队才可以发布
            if (isTeamTopic == 1 && TextUtils.isEmpty(mReqBean.teamId)) {
                showToast("请添加团队")
                return@click
            }
            // Blocks repeat taps. The button is enabled again by onUpdateVideoError, by a failed
            // cover upload, and by a failed publish response.
            tvRightMenu.isEnabled = false
            mReqVideoBean.videoTitle = contentVal
            // Every post from this screen is sent with type 3, with the video bean nested inside
            // the request.
            mReqBean.type = 3
            mReqBean.video = mReqVideoBean
            //打印宽高
            val widthHeight = IntArray(2)
            // These dimensions are only logged; the ones sent come from refreshVideoUiByPath.
            VideoUtils.calcWidthHeight(mVideoPath!!, widthHeight)
            Logger.e("DEV", "视频宽 = " + widthHeight[0])
            Logger.e("DEV", "视频高 = " + widthHeight[1])
            mProgressBar.visibility = View.VISIBLE
            // The outcome arrives through onUploadProgress, then addVideoResp or
            // onUpdateVideoError.
            mPresenter.updateFile2Oss(thisContext, mVideoPath, contentVal)
        }
    }

    /**
     * 根据视频路径刷新视频UI
     */
    private fun refreshVideoUiByPath(videoPath: String?) {
        /*
            两种状态，一种是空，一种是路径有值
            1，空的时候，显示添加视频图标
            2，有值的时候，显示占位图--获取视频的截图，播放标志，删除标志
         */
        if (videoPath.isNullOrEmpty()) {
            mIvAddVideo.visibility = View.VISIBLE
            mIvDelete.visibility = View.GONE
            mIvPlay.visibility = View.GONE
            mIvVideoFrame.visibility = View.GONE
        } else {
            mIvAddVideo.visibility = View.GONE
            mIvDelete.visibility = View.VISIBLE
            mIvPlay.visibility = View.VISIBLE
            mIvVideoFrame.visibility = View.VISIBLE
            //加载第2秒的视频截图
            try {
                val videoFrameAtTime = VideoUtils.getVideoFrameAtTime(videoPath, 2000000)
                // The presenter saves the frame, and the file path comes back through
                // saveBitmapFileResp for the later cover upload.
                mPresenter.saveBitmapFile(videoFrameAtTime)
                mIvVideoFrame.scaleType = ImageView.ScaleType.CENTER_CROP
                val options = RequestOptions().transform(
                    RoundCenterCropTransform(
                        SizeUtils.dp2px(thisContext, 8f),
                        RoundCenterCropTransform.CornerType.ALL
                    )
                )
                //缓存
                mReqVideoBean.realWidth = videoFrameAtTime?.width!!
                mReqVideoBean.realHeight = videoFrameAtTime?.height!!
                changeViewSize(videoFrameAtTime?.width!!, videoFrameAtTime?.height!!)
                Logger.e("DEV", "截图宽 = " + videoFrameAtTime?.width)
                Logger.e("DEV", "截图高 = " + videoFrameAtTime?.height)
                // A Glide failure is caught here, so the size already stored and applied is kept.
                try {
                    Glide.with(CommonUtils.getContext())
                        .load(videoFrameAtTime)
                        .apply(options)
                        .into(mIvVideoFrame)
                } catch (e: Exception) {
                    Logger.e("DEV", "加载视频截图失败 = " + e.message)
                }
            } catch (e: Exception) {
                Logger.e("DEV", "获取视频截图失败 = " + e.message)
                try {
                    val widthHeight = IntArray(2)
                    VideoUtils.calcWidthHeight(videoPath, widthHeight)
                    mReqVideoBean.realWidth = widthHeight[0]
                    mReqVideoBean.realHeight = widthHeight[1]
                    changeViewSize(widthHeight[0], widthHeight[1])
                } catch (e2: Exception) {
                    Logger.e("DEV", "获取视频宽高失败 = " + e2.message)
                }
            }
        }
    }

    /**
     * Results are matched by request code only. resultCode is not checked, so any return without
     * data counts as clearing or cancelling that choice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_CHOOSE_TOPIC -> {
                //话题回传
                if (data != null) {
                    // A missing flag defaults to true, which means "do not add a topic".
                    mNotAddTopic = data.getBooleanExtra("notAddTopic", true)
                    if (mNotAddTopic) {
                        //暂不添加话题
                        topicTextViewReset()
                    } else {
                        // Unchecked cast: a missing or different "bean" extra throws here.
                        val dataBean = data.getSerializableExtra("bean") as ChooseTopicResp.DataBean
                        mTvTopic.setTextColor(getCompatColor(R.color.color_choose_topic_text))
                        mTvTopic.text = dataBean.topicTitle
                        mReqBean.topicId = dataBean.topicId
                        isTeamTopic = dataBean.isTeamTopic
                    }
                } else {
                    // With no data, a topic already chosen is kept; the label resets only when
                    // topicId is still 0.
                    if (mReqBean.topicId == 0) {
                        topicTextViewReset()
                    }
                }
            }
            REQ_CHOOSE_LOCATION -> {
                //位置回传
                if (data != null) {
                    val dataBean = data.getSerializableExtra("bean") as LocationListResp.DataBean
                    mTvLocation.setTextColor(getCompatColor(R.color.color_choose_topic_text))
                    mTvLocation.text = dataBean.title
                    mReqVideoBean.location = Gson().toJson(dataBean)
                } else {
                    mTvLocation.setTextColor(getCompatColor(R.color.color22))
                    mTvLocation.text = "添加位置"
                    mReqVideoBean.location = ""
                }
            }
            REQ_CHOOSE_TEAM -> {
                //团队回传
                if (data != null) {
                    mTeamId = data.getStringExtra("teamId")
                    mTeamName = data.getStringExtra("teamName")
                    mTvTeam.setTextColor(getCompatColor(R.color.color_choose_topic_text))
                    mTvTeam.text = mTeamName
                    mReqBean.teamId = mTeamId
                } else {
                    mTvTeam.setTextColor(getCompatColor(R.color.color22))
                    mTvTeam.text = "添加团队"
                    mReqBean.teamId = ""
                }
            }
        }
    }

    private fun topicTextViewReset() {
        mTvTopic.setTextColor(getCompatColor(R.color.color22))
        mTvTopic.text = "添加话题"
        mReqBean.topicId = 0
    }

    /**
     * Runs after the video upload finishes. The bar is set to 100 straight away, and with an empty
     * id nothing more happens here.
     */
    override fun addVideoResp(aliVideoId: String?) {
        mProgressBar.progress = 100
        if (!TextUtils.isEmpty(aliVideoId)) {
            runOnUiThread {
                showLoading("正在发布...", false)
            }
            //上传封面
            UpdateFileHelper.updateFileByPath(File(mVideoFramePath), "video_cover",
                object : UpdateFileHelper.UpdateFileListener {
                    override fun onUpdateSuccess(fileNetUrl: String, localFile: File) {
                        mReqVideoBean.videoCoverUrl = fileNetUrl
                        submit(aliVideoId)
                    }

                    override fun onUpdateError(errCode: Int, msg: String?) {
                        runOnUiThread {
                            hideLoading()
                            tvRightMenu.isEnabled = true
                            showToast(msg)
                        }
                    }
                })
        }
    }

    /**
     * The !! throws if the presenter reports a null path.
     */
    override fun saveBitmapFileResp(videoFramePath: String?) {
        mVideoFramePath = videoFramePath!!
    }

    /**
     * mReqVideoBean is already attached to mReqBean by the publish click, so setting the id here
     * updates the request that is sent.
     */
    private fun submit(aliVideoId: String?) {
        mReqVideoBean.aliVideoId = aliVideoId
        Logger.e("DEV", "reqJson = " + Gson().toJson(mReqBean))
        runOnUiThread {
            mPresenter.publishMoment(mReqBean)
        }
    }

    /**
     * The release counter goes up for every response, failures included. On success there are
     * three routes: back to TeamZoneActivity with the new moment, to the home screen when there is
     * no team, or just finishing when there is a team; CreateMomentEvent is posted after any of
     * them.
     */
    override fun publishMomentResp(resp: ReleaseMomentResp?) {
        mDataActionBean?.release = (mDataActionBean?.release?:0)+1
        if (resp != null && resp.code == BaseHR.HTTP_OK) {
            if (isFromTeamDetails) {//从团队首页跳转过来的，跳转到TeamZoneActivity
                val intent = Intent(thisContext, TeamZoneActivity::class.java)
                intent.putExtra("teamId", mTeamId ?: "")
                intent.putExtra("teamName", mTeamName ?: "")
                intent.putExtra("isFromTeamDetails", isFromTeamDetails)
                intent.putExtra("momentBean", resp.data as Serializable)
                startActivity(intent)
                finish()
            } else {
                if (TextUtils.isEmpty(mReqBean.teamId)) {
                    if (resp.code == BaseHR.HTTP_OK) {
                        //发表成功后，1秒后刷新最新首页
                        Handler(Looper.myLooper()!!).postDelayed(Runnable {
                            RxBus.getInstance().post(LatestMomentEvent())
                        }, 1000)
                        RxBus.getInstance().post(ReleaseVideoEvent())
                        val intent = Intent(thisContext, FrameActivityMain::class.java)
                        intent.putExtra("action", "HOME")
                        startActivity(intent)
                        finish()
                    } else {
                        tvRightMenu.isEnabled = true
                    }
                } else {
                    //发表成功后，1秒后刷新团队区
                    Handler(Looper.myLooper()!!).postDelayed(Runnable {
                        RxBus.getInstance().post(ReleaseTeamZoneEvent())
                    }, 1000)
                    finish()
                }
            }
            //发表成功后，发送创建动态事件
            RxBus.getInstance().post(
                CreateMomentEvent(resp.data, !mShowTeam)
            )
        } else {
            // On failure the bar is hidden and the button enabled so the user can try again.
            mProgressBar.visibility = View.GONE
            tvRightMenu.isEnabled = true
        }
    }

    /**
     * 根据视频的实际宽高比，改变容器尺寸
     */
    private fun changeViewSize(realWidth: Int, realHeight: Int) {
        // Example with a 1080 px screen and density 3: 28 dp is 84 px, so a landscape box is 996
        // px wide and a portrait box is 498 px wide. A square video is always 256 by 256 dp, and
        // the height of the other two comes from getVideoHeightByScale.
        val cardViewWidth: Int
        val cardViewHeight: Int
        //视频的宽度大于视频的高度
        if (realWidth > realHeight) {
            //屏幕宽度-左右边距的值，得到视频最大宽度的值
            val maxWidthH =
                SizeUtils.getScreenWidth(this) - SizeUtils.dp2px(this, 28f).toDouble()
            cardViewWidth = maxWidthH.toInt()
            cardViewHeight =
                CommonUtils.getVideoHeightByScale(realWidth, realHeight, maxWidthH).toInt()

            mRlVideoBox.layoutParams.width = cardViewWidth
            mRlVideoBox.layoutParams.height = cardViewHeight
            mIvVideoFrame.layoutParams.width = cardViewWidth
            mIvVideoFrame.layoutParams.height = cardViewHeight
        } else if (realWidth == realHeight) {
            //视频的宽度等于视频的高度
            cardViewWidth = SizeUtils.dp2px(this, 256f)
            cardViewHeight = SizeUtils.dp2px(this, 256f)

            mRlVideoBox.layoutParams.width = cardViewWidth
            mRlVideoBox.layoutParams.height = cardViewHeight
            mIvVideoFrame.layoutParams.width = cardViewWidth
            mIvVideoFrame.layoutParams.height = cardViewHeight

        } else {
            //视频的宽度小于视频的高度
            //屏幕宽度-左右边距的值的一半，得到视频最大宽度的值
            val maxWidthW =
                (SizeUtils.getScreenWidth(this) - SizeUtils.dp2px(this, 28f).toDouble()) * 0.5
            cardViewWidth = maxWidthW.toInt()
            // Here the truncated int width is passed, while the landscape branch passes the
            // unrounded double.
            cardViewHeight =
                CommonUtils.getVideoHeightByScale(realWidth, realHeight, cardViewWidth.toDouble()).toInt()

            mRlVideoBox.layoutParams.width = cardViewWidth
            mRlVideoBox.layoutParams.height = cardViewHeight
            mIvVideoFrame.layoutParams.width = cardViewWidth
            mIvVideoFrame.layoutParams.height = cardViewHeight
        }
    }

    /**
     * Ends the RecordVideoEvent subscription so no more events reach the finished screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        recordVideo.dispose()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_release_video
    }

    override fun createPresenter(): ReleaseVideoPresenterImpl {
        return ReleaseVideoPresenterImpl()
    }

    /**
     * May be called off the main thread, so the float is truncated (42.7 becomes 42) and applied
     * on the UI thread.
     */
    override fun onUploadProgress(progress: Float) {
        Logger.e("DEV", "上传文件的进度 = $progress")
        //更新进度--主线程更新
        runOnUiThread {
            mProgressBar.progress = progress.toInt()
        }
    }

    override fun onUpdateVideoError(msg: String?) {
        // Only the button is enabled again; the progress bar keeps whatever visibility it had.
        tvRightMenu.isEnabled = true
    }

    companion object {
        /**
         * Request codes that onActivityResult uses to tell the topic, location and team choosers
         * apart.
         */
        const val REQ_CHOOSE_TOPIC = 10
        const val REQ_CHOOSE_LOCATION = 11
        const val REQ_CHOOSE_TEAM = 12
    }

}
