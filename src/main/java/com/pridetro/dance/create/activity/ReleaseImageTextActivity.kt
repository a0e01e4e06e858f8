/*
 * Lets the user compose an image-and-text post and publish it: up to nine pictures in a
 * three-column grid, a text body, and an optional topic, location and team. Pictures live in mList
 * as AddImgBean entries, and a trailing non-image entry acts as the add cell whenever fewer than
 * nine entries exist; the base class's mPaths holds LocalMedia items at matching positions. The
 * topic, location and team pickers return through onActivityResult and write directly into
 * mReqBean or mReqImgBean. Publishing runs in a fixed order: the presenter uploads the files,
 * updateFileResp fills the image bean and calls publishMoment, and publishMomentResp routes the
 * user and posts RxBus events.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.utils.PermissionUtils
import com.google.gson.Gson
import com.aldelin.framework.ActivityManager
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.listener.PermissionHandler
import com.aldelin.framework.utils.DateUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SDCardUtils
import com.aldelin.framework.utils.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.base.BasePictureSelectorActivity
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.adapter.ReleaseAddImageAdapter
import com.pridetro.dance.create.bean.AddImgBean
import com.pridetro.dance.create.bean.CreateMomentEvent
import com.pridetro.dance.create.bean.ReqImgJsonBean
import com.pridetro.dance.create.bean.req.ReleaseReqBean
import com.pridetro.dance.create.bean.req.ReqReleaseImageBean
import com.pridetro.dance.create.bean.resp.ChooseTopicResp
import com.pridetro.dance.create.bean.resp.LocationListResp
import com.pridetro.dance.create.bean.resp.ReleaseImageEvent
import com.pridetro.dance.create.bean.resp.ReleaseMomentResp
import com.pridetro.dance.create.mvp.contract.ReleaseImageAndTextContract
import com.pridetro.dance.create.mvp.presenters.ReleaseImageAndTextPresenterImpl
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.index.activity.TopicDetailsActivity
import com.pridetro.dance.index.bean.LatestMomentEvent
import com.pridetro.dance.mine.team.activity.TeamZoneActivity
import com.pridetro.dance.mine.team.bean.ReleaseTeamZoneEvent
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp
import com.pridetro.dance.support.ImageCropEngine
import com.pridetro.dance.support.ImageFileCompressEngine
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.PermissionHelper
import com.pridetro.dance.utils.TeamHelper
import com.pridetro.dance.views.GlideEngine
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.Serializable

/**
 * Serves as the presenter's View: the presenter calls updateFileResp after the upload finishes and
 * publishMomentResp after the post is made.
 */
class ReleaseImageTextActivity : BasePictureSelectorActivity<ReleaseImageAndTextPresenterImpl>(), ReleaseImageAndTextContract.View {
    private lateinit var mEtContent: EditText
    private lateinit var mTvTopic: TextView
    private lateinit var mTvLocation: TextView
    private lateinit var mRv: RecyclerView
    private lateinit var mTvTeam: TextView
    private lateinit var mRlAddTeam: RelativeLayout
    private lateinit var mViewLine3: View
    private lateinit var mAdapter: ReleaseAddImageAdapter

    /**
     * When true, the team row is shown if the user belongs to at least one team. On success its
     * inverse is also sent in CreateMomentEvent.
     */
    private var mShowTeam = false
    /**
     * Holds the team chosen by the caller or by ChooseTeamActivity. It is copied into
     * mReqBean.teamId, and whether that is empty decides the route after publishing.
     */
    private var mTeamId: String? = ""
    private var mTeamName: String? = ""
    /**
     * Holds the last notAddTopic flag returned by ChooseTopicActivity; it is sent back when the
     * topic picker is reopened.
     */
    private var mNotAddTopic = false
    /**
     * Request for the whole moment. topicId and teamId are filled as the pickers return; image and
     * createTime are set only after the upload.
     */
    private val mReqBean = ReleaseReqBean()
    /**
     * Image part of the request: body text, location JSON, the uploaded image JSON, and the cover
     * URL and size.
     */
    private val mReqImgBean = ReqReleaseImageBean()
    private var mAddImageFrame = false
    /**
     * When non-empty, tapping the add cell opens a camera/gallery action sheet instead of the base
     * chooseImg flow.
     */
    private var mImgFrameUrl = ""
    private var isFromTeamDetails = false
    /**
     * A value of 1 blocks publishing until a team is chosen. Every topic returned by
     * ChooseTopicActivity overwrites it.
     */
    private var isTeamTopic = 0//是否是团队话题
    override fun setUpView() {
        initTitle()
        findView()
        setClickListener()

        // These extras are read before initRv runs, so a frame image is placed ahead of any
        // imgPath image and ahead of the add placeholder.
        mTeamId = intent.getStringExtra("teamId")
        mTeamName = intent.getStringExtra("teamName")
        mShowTeam = intent.getBooleanExtra("showTeam", false)
        mAddImageFrame = intent.getBooleanExtra("addImageFrame", false)
        isFromTeamDetails = intent.getBooleanExtra("isFromTeamDetails", false)
        isTeamTopic = intent.getIntExtra("isTeamTopic", 0)
        mImgFrameUrl = intent.getStringExtra("imgFrameUrl") ?: ""
        // A frame image supplied by the caller becomes the first entry in both lists, so mList and
        // mPaths stay aligned at index 0.
        if (!TextUtils.isEmpty(mImgFrameUrl)) {
            val addImgBean = AddImgBean(true, mImgFrameUrl)
            mList.add(addImgBean)
            val localMedia = LocalMedia()
            localMedia.path = mImgFrameUrl
            localMedia.compressPath = mImgFrameUrl
            localMedia.position = 0
            mPaths.add(localMedia)
        }

        initRv()

        // Fetches page 1 (up to ten rows) of the user's teams, only to decide whether the team row
        // can appear. The disposable is handed to addDisposable.
        TeamHelper.getMyTeamList(1, 10, object : TeamHelper.GetMyTeamListListener {
            override fun onDisposableCreate(disposable: Disposable) {
                addDisposable(disposable)
            }

            override fun getMyTeamListResp(resp: MyTeamListResp) {
                if (resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null) {
                    // A user with no teams never sees the team row, whatever showTeam says.
                    if (resp.data.rows.isEmpty()) {
                        mRlAddTeam.gone()
                        mViewLine3.gone()
                    } else {
                        if (mShowTeam) {
                            mRlAddTeam.visible()
                            mViewLine3.visible()
                        } else {
                            mRlAddTeam.gone()
                            mViewLine3.gone()
                        }

                        // The caller's team is applied only once the list shows the user has
                        // teams. An empty or failed response leaves mReqBean.teamId unset.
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

        // A missing topicId extra gives 0, the same value topicTextViewReset uses to mean no
        // topic.
        val topicId = intent.getIntExtra("topicId", 0)
        mReqBean.topicId = topicId
        val topicTitle = intent.getStringExtra("topicTitle")
        if (!topicTitle.isNullOrEmpty()) {
            mTvTopic.text = topicTitle
            mTvTopic.setTextColor(getCompatColor(R.color.color_choose_topic_text))
        }

        // Camera results replace the whole grid. For example, 3 paths give 3 images plus the add
        // cell (4 entries), while 9 paths fill the grid with no add cell. mPaths is left unchanged
        // here.
        setCameraCallback(object : CameraCallback {
            override fun onCameraCallback(paths: List<String>) {
                mList.clear()
                for (path in paths) {
                    val addImgBean = AddImgBean(true, path)
                    mList.add(addImgBean)
                }
                if (mList.size < mImgMaxSize) {
                    val add = AddImgBean(false, "")
                    mList.add(add)
                }
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Appends a frame image that arrives while the activity is already running, placing it after
     * the existing pictures.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.e("LHF", "onNewIntent = " +intent?.getStringExtra("imgFrameUrl"))
        val imgPath = intent?.getStringExtra("imgFrameUrl") ?: ""
        if (!TextUtils.isEmpty(imgPath)) {
            val localMedia = LocalMedia()
            localMedia.path = imgPath
            localMedia.compressPath = imgPath
            localMedia.position = 0
            // Drops the trailing add cell so the new image can take its place. For example, 3
            // images plus the add cell (4 entries) becomes 3, then 4 with the new image, then 5
            // with a fresh add cell because 4 < 9.
            if (mList[mList.size - 1].isImg.not()) {
                mList.removeAt(mList.size - 1)
            }
            val addImgBean = AddImgBean(true, imgPath)
            mList.add(addImgBean)
            mPaths.add(localMedia)
            if (mList.size < mImgMaxSize) {
                val add = AddImgBean(false, "")
                mList.add(add)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Turns the toolbar into cancel/publish: the back arrow is hidden, the left text cancels, and
     * the right menu publishes.
     */
    private fun initTitle() {
        setLeft(false, "取消")
        tvToolbarTitle.text = "发表图文"
        ivLeftBack.visibility = View.GONE
        tvRightMenu.text = "发布"
        tvRightMenu.visibility = View.VISIBLE
        tvRightMenu.setTextColor(getCompatColor(R.color.color66))
    }

    private fun findView() {
        mEtContent = findViewById(R.id.et_content)
        mTvTopic = findViewById(R.id.tv_add_topic)
        mTvLocation = findViewById(R.id.tv_add_location)
        mRv = findViewById(R.id.rv)
        mTvTeam = findViewById(R.id.tv_add_team)
        mRlAddTeam = findViewById(R.id.rl_add_team)
        mViewLine3 = findViewById(R.id.viewLine3)
    }

    private fun setClickListener() {
        // Passes the current notAddTopic choice to the picker; the result comes back under
        // REQ_CHOOSE_TOPIC.
        findViewById<View>(R.id.ll_add_topic).click {
            val intent = Intent(
                thisContext, ChooseTopicActivity::class.java
            )
            intent.putExtra("notAddTopic", mNotAddTopic)
            startActivityForResult(intent, REQ_CHOOSE_TOPIC)
        }

        findViewById<View>(R.id.ll_add_location).click {
            // Picking a location needs both coarse and fine location. If either is denied, the
            // permission guide opens instead of the picker.
            requestPermission(arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ), object : PermissionHandler() {
                    override fun onGranted() {
                        startActivityForResult(Intent(thisContext, ChooseLocationActivity::class.java), REQ_CHOOSE_LOCATION)
                    }

                    override fun onDenied(activity: Activity, permissions: Array<out String>) {
                        showPermissionGuideDialog(permissions)
                    }
                })
        }

        // Passes the current team id and name so the picker can show the present selection.
        findViewById<View>(R.id.rl_add_team).click {
            val intent =
                Intent(thisContext, ChooseTeamActivity::class.java)
            intent.putExtra("teamId", mTeamId)
            intent.putExtra("teamName", mTeamName)
            startActivityForResult(intent, REQ_CHOOSE_TEAM)
        }

        tvRightMenu.click {
            val content = getViewText(mEtContent).trim()
            // One entry or fewer means only the add cell is present, so no picture has been
            // chosen.
            if (mList.size <= 1) {
                showToast("请选择图片")
                return@click
            }
            // A team topic needs a team before anything is uploaded.
            if(isTeamTopic == 1){
                if(TextUtils.isEmpty(mReqBean.teamId)){
                    showToast("请添加团队")
                    return@click
                }
            }

            ActivityManager.getInstance().removeActivity(TopicDetailsActivity::class.java)

            mReqImgBean.imageCont = content
            mReqBean.type = 2

            val imgPaths = mutableListOf<String>()
            val realPaths = mutableListOf<File>()
            // Skips the add cell and then drops empty paths, so only real image files are
            // uploaded, in grid order.
            for (item in mList) {
                if (item.isImg) {
                    imgPaths.add(item.imgPath)
                }
            }
            for (path in imgPaths) {
                if (!TextUtils.isEmpty(path)) {
                    realPaths.add(File(path))
                }
            }

            // The loading indicator stays up across both network steps; updateFileResp hides it,
            // shows it again and starts publishing.
            showLoading()
            mPresenter.updateFile(realPaths)
        }
    }

    /**
     * Second publishing step, called by the presenter after the upload. The first uploaded image
     * supplies the cover URL, height and width, while imgJson carries all the images.
     */
    override fun updateFileResp(imgJson: String, firstImgJsonBean: ReqImgJsonBean) {
        hideLoading()
        mReqImgBean.imageJson = imgJson
        mReqImgBean.fileUrl = firstImgJsonBean.imageUrl
        mReqImgBean.height = firstImgJsonBean.imageHeight
        mReqImgBean.width = firstImgJsonBean.imageWith

        mReqBean.image = mReqImgBean
        // The timestamp is read once and copied, so both beans carry the same time.
        mReqBean.createTime = DateUtils.getDateYMDHMS()
        mReqImgBean.createTime = mReqBean.createTime
        showLoading()
        mPresenter.publishMoment(mReqBean)
    }

    /**
     * Caps the number of mList entries, the add cell included. With 8 images there is room for the
     * add cell (9 entries); with 9 images there is none.
     */
    private val mImgMaxSize = 9
    private val mList = ArrayList<AddImgBean>()

    private fun initRv() {
        // An imgPath extra is added after any frame image. The add cell is always appended last,
        // so mList is never empty after this runs.
        val imgPath = intent.extras?.getString("imgPath") ?: ""
        if (!TextUtils.isEmpty(imgPath)) {
            val addImgBean = AddImgBean(true, imgPath)
            mList.add(addImgBean)
            val localMedia = LocalMedia()
            localMedia.path = imgPath
            localMedia.compressPath = imgPath
            localMedia.position = 0
            Logger.e("LHF", "mimeType = " + localMedia.mimeType)
            mPaths.add(localMedia)
        }

        val add = AddImgBean(false, "")
        mList.add(add)
        mRv.layoutManager = GridLayoutManager(thisContext, 3)
        mAdapter = ReleaseAddImageAdapter(thisContext, mList)
        mAdapter.setListener(object : ReleaseAddImageAdapter.Listener {
            override fun chooseImg() {
                checkPermission()
                Logger.e("LHF", "chooseImg")
            }

            // Called when a grid item is deleted. It removes the LocalMedia at the same position,
            // which relies on mList and mPaths staying aligned.
            override fun onChange(position: Int) {
                if (mPaths.isEmpty()) {
                    return
                }
                mPaths.removeAt(position)
                // Restores the add cell after the grid was full. For example, deleting one of 9
                // images leaves 8; the last entry is an image and 8 < 9, so the add cell returns.
                if (mList[mList.size - 1].isImg && mList.size < mImgMaxSize) {
                    val addImgBean = AddImgBean(false, "")
                    mList.add(addImgBean)
                }
            }
        })
        mRv.adapter = mAdapter
    }

    /**
     * Asks for camera access plus storage access before picking: READ_MEDIA_* on API 33 and above,
     * read/write external storage below that.
     */
    private fun checkPermission() {
        val permissions: ArrayList<String> = ArrayList()
        permissions.add(Manifest.permission.CAMERA)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Logger.e("LHF", ">= 33")
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        PermissionHelper.requestPermission(thisContext, ExplainReasonCallback { scope, deniedList ->
            scope.showRequestReasonDialog(
                deniedList,
                "PermissionX需要您同意以下权限才能正常使用",
                "允许",
                "拒绝"
            )
        }, RequestCallback { allGranted, grantedList, deniedList ->
            if (allGranted) {
                // With no frame URL, the base chooseImg flow runs. With one, the user chooses
                // camera or gallery, and the result goes through callback.
                if (TextUtils.isEmpty(mImgFrameUrl)) {
                    chooseImg()
                } else {
                    showChooseImageDialog()
                }
            } else {
                // If any permission is denied, a tip built from the denied list is shown and no
                // picker opens.
                ToastUtils.show(thisContext, PermissionUtils.getPermissionTips(thisContext, deniedList.toTypedArray()))
            }
        }, permissions)
    }

    override fun createPresenter(): ReleaseImageAndTextPresenterImpl {
        return ReleaseImageAndTextPresenterImpl()
    }

    /**
     * Each request code updates its label and its request field. A null data intent clears the
     * location or team, but clears the topic only if none was set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_CHOOSE_TOPIC -> {
                if (data != null) {
                    // A missing notAddTopic extra counts as true, so the topic is reset.
                    mNotAddTopic = data.getBooleanExtra("notAddTopic", true)
                    if (mNotAddTopic) {
                        topicTextViewReset()
                    } else {
                        val bean = data.getSerializableExtra("bean") as ChooseTopicResp.DataBean
                        mTvTopic.setTextColor(getCompatColor(R.color.color_choose_topic_text))
                        mTvTopic.text = bean.topicTitle
                        mReqBean.topicId = bean.topicId
                        // Picking a topic also updates isTeamTopic, which decides whether
                        // publishing needs a team.
                        isTeamTopic = bean.isTeamTopic
                    }
                } else {
                    if(mReqBean.topicId == 0) {
                        topicTextViewReset()
                    }
                }
            }
            REQ_CHOOSE_LOCATION -> {
                if (data != null) {
                    val bean = data.getSerializableExtra("bean") as LocationListResp.DataBean
                    mTvLocation.setTextColor(getCompatColor(R.color.color_choose_topic_text))
                    mTvLocation.text = bean.title
                    // The location is stored as the Gson JSON of the chosen bean.
                    mReqImgBean.location = Gson().toJson(bean)
                } else {
                    mTvLocation.setTextColor(getCompatColor(R.color.color22))
                    mTvLocation.text = "添加位置"
                    mReqImgBean.location = ""
                }
            }
            REQ_CHOOSE_TEAM -> {
                if (data != null) {
                    // mTeamId and mTeamName change only when a choice comes back. The clearing
                    // branch resets mReqBean.teamId but keeps these fields, so they are still
                    // passed to the team picker and to TeamZoneActivity.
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

    /**
     * Restores the placeholder label and sets topicId to 0, meaning no topic.
     */
    private fun topicTextViewReset() {
        mTvTopic.setTextColor(getCompatColor(R.color.color22))
        mTvTopic.text = "添加话题"
        mReqBean.topicId = 0
    }

    /**
     * Final publishing step. Every response increments the base class's release counter, but only
     * a code of HTTP_OK navigates and posts events.
     */
    override fun publishMomentResp(resp: ReleaseMomentResp?) {
        mDataActionBean?.release = mDataActionBean?.release!! + 1
        hideLoading()
        if (resp?.code == BaseHR.HTTP_OK) {
            // Three routes: from team details, go to TeamZoneActivity with the new moment; with no
            // team, go to the home tab; with a team, just finish.
            if (isFromTeamDetails) {
                val intent = Intent(thisContext, TeamZoneActivity::class.java)
                intent.putExtra("teamId", mTeamId ?: "")
                intent.putExtra("teamName", mTeamName ?: "")
                intent.putExtra("isFromTeamDetails", isFromTeamDetails)
                intent.putExtra("momentBean", resp.data as Serializable)
                startActivity(intent)
                finish()
            } else {
                if(TextUtils.isEmpty(mReqBean.teamId)){
                    if (resp.code == BaseHR.HTTP_OK) {
                        // LatestMomentEvent is posted after one second on the current looper,
                        // while ReleaseImageEvent goes out at once. finish is called before the
                        // delayed post fires.
                        val handler = Handler(Looper.myLooper()!!)
                        handler.postDelayed({
                            RxBus.getInstance().post(LatestMomentEvent())
                        }, 1000)
                        RxBus.getInstance().post(ReleaseImageEvent())
                        val intent = Intent(thisContext,FrameActivityMain::class.java)
                        intent.putExtra("action","HOME")
                        startActivity(intent)
                        finish()
                    }
                }else{
                    // The team zone event uses the same one-second delay.
                    val handler = Handler(Looper.myLooper()!!)
                    handler.postDelayed({
                        RxBus.getInstance().post(ReleaseTeamZoneEvent())
                    }, 1000)
                    finish()
                }
            }
            // Posted on every successful route, after navigation. The flag is true when the team
            // row was not requested.
            RxBus.getInstance().post(CreateMomentEvent(resp.data, !mShowTeam))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes the app image cache directory from SDCardUtils whenever the screen is destroyed,
        // whether or not anything was published.
        SDCardUtils.deleteFile(File(SDCardUtils.getAppImageCacheDir(CommonUtils.getContext())))
    }

    /**
     * Shown only when a frame URL is set; both options deliver their result to callback.
     */
    private fun showChooseImageDialog() {
        ActionSheetDialog.newInstance()
            .addSheetItem("拍照片", getCompatColor(R.color.color22), object : ActionSheetDialog.OnItemClickListener {
                override fun onItemClick() {
                    startCamera()
                }
            })
            .addSheetItem("手机相册中选取", getCompatColor(R.color.color22), object : ActionSheetDialog.OnItemClickListener {
                override fun onItemClick() {
                    startGallery()
                }
            })
            .show(this.supportFragmentManager)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_release_image_text
    }

    /**
     * Passes the cropped path of the first result to CommonUtils.openImageFrameActivity;
     * cancelling does nothing.
     */
    private val callback: OnResultCallbackListener<LocalMedia> = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            if (result != null) {
                CommonUtils.openImageFrameActivity(thisContext, result[0].cutPath)
            }
        }

        override fun onCancel() {}
    }

    /**
     * Takes a single photo, cropped and compressed, and delivers it to callback.
     */
    private fun startCamera(){
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .setCropEngine(ImageCropEngine())
            .setCompressEngine(ImageFileCompressEngine())
            .forResult(callback)
    }

    /**
     * Limits the gallery to one image, so result[0] in callback is the only pick.
     */
    private fun startGallery() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCropEngine(ImageCropEngine())
            .setSelectorUIStyle(CommonUtils.createSelectMainStyle())
            .setMaxSelectNum(1)
            .setMaxSelectNum(1)
            .setCompressEngine(ImageFileCompressEngine())
            .forResult(callback)
    }

    /**
     * Request codes that onActivityResult uses to tell the three picker results apart.
     */
    companion object {
        const val REQ_CHOOSE_TOPIC = 10
        const val REQ_CHOOSE_LOCATION = 11
        const val REQ_CHOOSE_TEAM = 12
    }
}
