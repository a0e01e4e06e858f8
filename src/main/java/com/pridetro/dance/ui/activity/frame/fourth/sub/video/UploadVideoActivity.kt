/*
 * Lets the user publish a new dance video or edit one already uploaded, with a cover image, title,
 * category, remark and either personal or team ownership, all collected into editInfo. A new video
 * takes this path: the presenter fetches upload credentials, the VOD upload client sends the local
 * file, and the presenter then registers the returned video id. An edit skips the upload and sends
 * the changed fields with the existing videoId. Presenter results come back through the result
 * callbacks. isSubmit blocks a second submit and is cleared again only by error().
 */
package com.pridetro.dance.ui.activity.frame.fourth.sub.video

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.bigkoo.pickerview.view.OptionsPickerView
import com.example.cj.videoeditor.activity.RecordedActivity
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.business.photo.PhotoCustomHelper
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.base.CityDomain
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.VideoCategoryDomain
import com.pridetro.dance.domain.home.apply.HomeApplyDomain
import com.pridetro.dance.domain.home.apply.UploadVideoDomain
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain
import com.pridetro.dance.domain.vote.Video
import com.pridetro.dance.domain.vote.VoteDetVideoDomain
import com.pridetro.dance.ui.activity.frame.fourth.FrameVideoFragment
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelper
import com.pridetro.dance.ui.present.frame.home.apply.uploadVideo.UploadVideoContract
import com.pridetro.dance.ui.present.frame.home.apply.uploadVideo.UploadVideoNetModel
import com.pridetro.dance.ui.present.frame.home.apply.uploadVideo.UploadVideoPresent
import com.pridetro.dance.utils.CommonUtils
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import java.io.File
import java.io.FileInputStream
import kotlinx.android.synthetic.main.video_activity_upload.*
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

class UploadVideoActivity : BaseFragmentActivity<UploadVideoPresent, UploadVideoNetModel>(), UploadVideoContract.NetView, TakePhoto.TakeResultListener, InvokeListener {
    override fun setUI() {
    }

    private val REQUEST_CODE_IMAGE: Int = 10 //图片
    val REQUEST_CODE_VIDEO: Int = 20         //视频
    /**
     * Set when a submit passes validation; only error() sets it back to false, so after a failure
     * the user can submit again.
     */
    var isSubmit: Boolean = false
    private var takePhoto: TakePhoto? = null
    private var invokeParam: InvokeParam? = null
    /**
     * Holds the display width after the rotation swap; it is copied into editInfo.realWidth.
     */
    var videoWidth: Int = 0//视频的宽
    var videoHeight: Int= 0//视频的高
    private var cityOptions: OptionsPickerView<CityDomain>? = null
    /**
     * Accumulates every form value (type, teamId, category, cover URL, title, remark, ali video
     * id) that is sent on submit.
     */
    val editInfo: UploadVideoDomain = UploadVideoDomain()
    /**
     * True when the screen was opened to record rather than pick a video; both initUI and the
     * upload button then open RecordedActivity instead of the gallery.
     */
    var isRecord: Boolean = false
    var mHomeApplyList: List<HomeApplyDomain>? = null
    var mVideoCategoryList: List<VideoCategoryDomain>? = null
    /**
     * Local path of the picked or recorded video, or in edit mode the first stream URL from the
     * detail response; an empty value means no usable video is chosen.
     */
    var filePath: String = ""
    /**
     * A non-empty value switches the whole screen into edit mode: titles, the submit path and the
     * validation all change.
     */
    var videoId: String = ""

    /**
     * Both extras are optional, so the method always returns true; a missing EXTRA_STRING leaves
     * videoId empty, which means a new upload.
     */
    override fun intentData(): Boolean {
        isRecord = intent.getBooleanExtra("EXTRA_FLAG", false)
        if (intent.getStringExtra("EXTRA_STRING") != null) {
            videoId = intent.getStringExtra("EXTRA_STRING") ?: ""
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The TakePhoto helper is created and given the saved state before the base onCreate runs.
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only REQUEST_CODE_VIDEO is handled here; every other request code, such as the cover image
     * picker, is passed to TakePhoto.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_VIDEO -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                    val uri: Uri = data.data!!
                    // The picked content URI is turned into a file path through the MediaStore
                    // DATA column, because MediaMetadataRetriever and File below are given a path.
                    val cursor = contentResolver.query(uri, null, null, null, null)
                    cursor!!.moveToFirst()
                    val videoPath = cursor!!.getString(cursor!!.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    cursor.close()
                    Logger.i("UploadVideo", "videoPath:$videoPath")
                    filePath = videoPath
                    visible(findViewById<LinearLayout>(R.id.mLlVideoImgBg), true)
                    val retriever = MediaMetadataRetriever()
                    // Reading metadata and decoding a frame can be slow, so it runs on a worker
                    // thread; every view update is posted back with runOnUiThread.
                    Thread(Runnable {
                        try {
                        retriever.setDataSource(filePath)
                        val file = File(filePath)
                        val size = file.length()
                        val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.let { java.lang.Long.parseLong(it) } ?: 0L //比特率
                        // Duration in milliseconds, estimated from file size and bitrate when a
                        // bitrate is present, e.g. 10,000,000 bytes at 2,000,000 bit/s gives
                        // 10,000,000*8*1000/2,000,000 = 40,000 ms; without a bitrate the stored
                        // duration is used, or 0 when that is also missing.
                        val duration = if (bitrate > 0) size * 8 * 1000 / bitrate else retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L//视频时长
                        val encodedWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.let { java.lang.Integer.parseInt(it) } ?: 0
                        val encodedHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.let { Integer.parseInt(it) } ?: 0

                        val rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                        // A rotation of "90" or "270" swaps width and height, so realWidth and
                        // realHeight follow the shown orientation. Any other value, or none, keeps
                        // the encoded order.
                        if ("90" == rotation || "270" == rotation) {
                            videoWidth = encodedHeight
                            videoHeight = encodedWidth
                        } else {
                            videoWidth = encodedWidth
                            videoHeight = encodedHeight
                        }
                        // For example a 1920x1080 stream tagged with rotation 90 is stored as
                        // realWidth 1080 and realHeight 1920.
                        editInfo.realWidth = videoWidth
                        editInfo.realHeight = videoHeight

                        Logger.i("UploadVideo", "duration:" + duration + "视频宽高：" + videoWidth + "==" + videoHeight)

                        val bitmap = retriever.frameAtTime
                        this@UploadVideoActivity.runOnUiThread {

                            // The limit is multiplied by 1000 so it compares with the millisecond
                            // duration; an over-long video clears filePath, so submit will reject
                            // it as empty.
                            if (duration > Config.getUPLOADLIMITDURATION() * 1000) {
                                showToast("上传的视频过长,请重新选择")
                                filePath = ""
                            } else {
                                findViewById<ImageView>(R.id.mIvTeamVideo).setImageBitmap(bitmap)
                                visible(findViewById<ImageView>(R.id.mIvTeamVideo), true)
                            }

                        }
                        } catch (exception: RuntimeException) {
                            runOnUiThread {
                                filePath = ""
                                showToast("上传的视频暂不支持")
                            }
                        } finally {
                            // The retriever is released on success and failure alike, after the
                            // frame has been taken.
                            retriever.release()
                        }
                    }).start()

                }
            }

            else -> getTakePhoto().onActivityResult(requestCode, resultCode, data)

        }
        // super is called for every request code, after the local handling.
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Permission results are forwarded to TakePhoto's PermissionManager together with the
     * invokeParam saved by invoke(), so an image action that was waiting for permission can go on.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        //录制视频返回的视频文件路径
        if (message!!.method == "EVENT_VIDEO_PATH") {
            // The frame is read 1.5 s after the event arrives, on a worker thread.
            MyApplication.getInstance().handler.postDelayed({
                val videoFilePath = message.text
                Thread(Runnable {
                    try {
                        // 获取需要显示的内容对应的bitmap
                        val retriever = MediaMetadataRetriever()
                        val bitmap = try {
                            // The retriever is given the file descriptor of an opened stream, and
                            // use closes the stream once setDataSource returns.
                            FileInputStream(File(videoFilePath).absolutePath).use { retriever.setDataSource(it.fd) }
                            retriever.frameAtTime
                        } finally {
                            retriever.release()
                        }
                        this@UploadVideoActivity.runOnUiThread {
                            findViewById<ImageView>(R.id.mIvTeamVideo).setImageBitmap(bitmap)
                            // filePath is set only after a frame was read; on any exception it
                            // keeps its old value and only a toast is shown.
                            filePath = videoFilePath
                            visible(findViewById<ImageView>(R.id.mIvTeamVideo), true)
                            visible(findViewById<LinearLayout>(R.id.mLlVideoImgBg), true)
                        }

                    } catch (exception: Exception) {
                        runOnUiThread {
                            showToast("上传的视频暂不支持")
                        }

                    }
                }).start()

            }, 1500)

        }
    }

    override fun initView() {
        setContentView(R.layout.video_activity_upload)
    }
    override fun initUI() {
        // Edit mode hides the upload progress area and loads the existing video, whose values fill
        // the form when the request answers.
        if (videoId.length > 0) {
            setMyTitle("修改视频")
            findViewById<TextView>(R.id.mTvSubmit).setText("修改视频")
            findViewById<TextView>(R.id.videoUploadTvTip).setText("已上传视频")
            findViewById<RelativeLayout>(R.id.uploadVideoProgressBarRl).setVisibility(View.GONE)
            requestDetail(videoId)
        } else {
            setMyTitle("上传视频")
            findViewById<TextView>(R.id.mTvSubmit).setText("发布视频")
            findViewById<TextView>(R.id.videoUploadTvTip).setText("请选择视频")

        }
        // In record mode the recorder opens at once; when permissions must be requested, it opens
        // only if they are granted, and a denial does nothing.
        if (isRecord) {
            if (!AndPermission.hasPermission(ct, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                AndPermission.with(ct)
                        .requestCode(100)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .callback(object : PermissionListener {
                            override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {

                                RecordedActivity.goActivity(false)
                            }

                            override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {

                            }
                        }).start()
            } else
                RecordedActivity.goActivity(false)
        }

        mTvSubmit.click {
            startSubmit()
        }

        mIvVideoFirstImage.click {
            // The cover picker goes through TakePhoto; its result arrives in takeSuccess, or
            // through onActivityResult for other request codes.
            DialogHelper.updateHeadDialog(this, PhotoCustomHelper.of(getTakePhoto(), null, null, true, 1, true), "选择上传视频封面图片")
        }
        mIvTeamVideo.click {
            // The preview plays filePath, which is a local file for new videos and the stream URL
            // in edit mode.
            if (!TextUtils.isEmpty(filePath)) {
                CommonUtils.openTempVideoPlayActivity(thisContext, filePath)
            }
        }
        // The button opens the recorder or the gallery depending on isRecord; when a permission is
        // needed, a denial does nothing.
        mBtnUploadVideo.click {
            if (isRecord) {
                if (!AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AndPermission.with(this)
                            .requestCode(100)
                            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .callback(object : PermissionListener {
                                override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {

                                    RecordedActivity.goActivity(false)
                                }

                                override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {

                                }
                            }).start()
                } else
                    RecordedActivity.goActivity(false)
            } else {
                if (!AndPermission.hasPermission(ct, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AndPermission.with(ct)
                            .requestCode(100)
                            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .callback(object : PermissionListener {
                                override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {

                                    //调用相册
                                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                                    // The gallery result comes back to onActivityResult under
                                    // REQUEST_CODE_VIDEO.
                                    startActivityForResult(intent, REQUEST_CODE_VIDEO)
                                }

                                override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {

                                }
                            }).start()
                } else {
                    //调用相册
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(intent, REQUEST_CODE_VIDEO)
                }
            }

        }

        mLlVideoType.click {
            CodeUtil.hideSoftKeyboard(this)
            // The category list is null until resultCategoryList arrives; in that case the click
            // ends with a toast.
            if (mVideoCategoryList != null) {
                if (mVideoCategoryList!!.isEmpty()) {
                    showToast("还未创建分类")
                }
            } else {
                showToast("还未创建分类")
                return@click
            }
            val videoCategoryList = arrayListOf<String>()
            for (domain in mVideoCategoryList!!) {
                videoCategoryList!!.add(domain.categoryName)
            }

            DialogHelper.signLocationDialog(ct, videoCategoryList, mTvVideoType.text.toString()) { _, _, position, _ ->
                mTvVideoType.setText(videoCategoryList.get(position))
                // The chosen name is matched back to its category by name; if names repeat, the
                // last match wins.
                for (domain in mVideoCategoryList!!) {
                    if (domain.categoryName == videoCategoryList.get(position)) {
                        editInfo.videoCategoryId = domain.videoCategoryId
                    }
                }
                updateUI()
            }
        }

        mLlOwnType.click {
            val ownType = arrayListOf("个人", "团队")

            // Position 0 means personal (type "1", team "0"); any other position means team (type
            // "2"), and the team must then be chosen in mLLTeam.
            DialogHelper.signLocationDialog(ct, ownType, mTvOwnType.text.toString()) { _, _, position, _ ->
                if (position == 0) {
                    editInfo.type = "1"
                    editInfo.teamId = "0"
                } else {
                    editInfo.type = "2"
                }
                updateUI()
            }
        }

        mLLTeam.click {
            // The team list comes from resultOwnTeamList; while it is null or empty, only a toast
            // is shown.
            if (mHomeApplyList != null && !mHomeApplyList!!.isEmpty()) {
                val teamNameList = arrayListOf<String>()
                for (domain in mHomeApplyList!!) {
                    teamNameList.add(domain.teamName)
                }

                DialogHelper.signLocationDialog(ct, teamNameList, mTvTeamName.text.toString()) { _, _, position, _ ->
                    mTvTeamName.setText(teamNameList.get(position))
                    // As with categories, the team id is found by matching the name, and the last
                    // duplicate wins.
                    for (domain in mHomeApplyList!!) {
                        if (domain.teamName == teamNameList.get(position)) {
                            editInfo.teamId = domain.teamId
                        }
                    }
                    updateUI()
                }
            } else {
                showToast("还未加入或创建团队")
            }
        }

        // updateUI runs before the presenter requests, so the team row follows the initial
        // editInfo.type until the user or requestDetail changes it.
        updateUI()
        loadInitData()
    }

    /**
     *  根据归属类型（个人/团队）刷新团队选项的显示
     * */
    private fun updateUI() {
        // Choosing personal always resets teamId to "0" and clears the team name, so a team chosen
        // earlier is not submitted.
        if (editInfo.type == "1") {
            mTvOwnType.setText("个人")
            editInfo.teamId = "0"
            mTvTeamName.setText("")
            visible(mLLTeam, false)
            visible(mVTeamLine, false)
        } else {
            mTvOwnType.setText("团队")
            visible(mVTeamLine, true)
            visible(mLLTeam, true)
        }
    }

    /**
     * Checks run in this order: title present and at most 50 characters, category chosen, a video
     * chosen (new uploads only), a team chosen for team ownership, then the double-submit guard;
     * the first failure shows a toast and returns.
     */
    private fun startSubmit() {
        editInfo.videoTitle = mEtVideoTitle.text.toString()
        editInfo.remark = mEtRemark.text.toString()
        if (TextUtils.isEmpty(editInfo.videoTitle)) {
            showToast("请输入视频名称")
            return
        } else if (editInfo.videoTitle.length > 50) {
            showToast("视频名称不得超过50个字符")
            return
        }
        if (TextUtils.isEmpty(editInfo.videoCategoryId)) {
            showToast("请选择视频类别")
            return
        }

        if (videoId.isEmpty() && TextUtils.isEmpty(filePath)) {
            showToast("视频不能为空")
            return
        }
        if (editInfo.type == "2" && (TextUtils.isEmpty(editInfo.teamId) || "0" == editInfo.teamId)) {
            showToast("请选择团队")
            return
        }
        if(isSubmit){
            showToast("正在提交,请勿重复提交")
            return
        }
        isSubmit =true
        // Line breaks are removed from the stored title after the length check, so a title of up
        // to 50 characters may shrink.
        editInfo.videoTitle = editInfo.videoTitle.replace("\n", "")
        // An edit sends only metadata; a new video first asks the presenter for upload
        // credentials, which arrive in resultUploadVideo.
        if (videoId.length > 0) {
            requestUpdate(editInfo)
        } else {
            showProgressDialog(false)
            mPresenter.requestUploadVideo(filePath, editInfo.videoTitle)
        }
    }

    override fun loadInitData() {
        mPresenter.requestOwnList()
        mPresenter.requestCategoryList()

    }

    /**
     * Fills the form from the server's copy of the video so the user edits the existing values.
     */
    private fun requestDetail(videoId: String) {
        CommonApiUtils.executeVideoDetailOld(videoId , object : CommonApiRequestCallBack<VoteDetVideoDomain>() {
            public override fun onSuccess(domain: VoteDetVideoDomain?) {
                Logger.e("UploadVideo", "接口返回====")
                // Cover and stream errors are caught and only logged, so the text fields below are
                // still filled when, for example, the stream list is empty.
                try {
                    findViewById<ImageView>(R.id.mIvTeamVideo).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.mBtnUploadVideo).setVisibility(View.GONE)
                    visible(findViewById<LinearLayout>(R.id.mLlVideoImgBg), true)
                    visible(findViewById<ImageView>(R.id.mIvVideoFirstImage), true)
                    // The cover comes from CodeUtil.getVideCover on the video's two cover fields,
                    // and falls back to the snapshot cover when that result is empty.
                    var videCover: String? = CodeUtil.getVideCover(domain!!.video.videoCoverUrl, domain.video.coverUrl)
                    if (TextUtils.isEmpty(videCover)) {
                        videCover = domain.aliYunVideoSnapShot?.coverUrl
                    }
                    GlideUtil.display(findViewById<ImageView>(R.id.mIvTeamVideo), videCover)
                    GlideUtil.display(findViewById<ImageView>(R.id.mIvVideoFirstImage), videCover)
                    // In edit mode filePath holds the first stream's URL, so tapping the preview
                    // plays the uploaded video.
                    filePath = domain.aliYunVideoStreamsList.get(0).fileUrl
                } catch (e: Exception) {
                    Logger.e("UploadVideo", e.message + "========")
                }

                val video: Video = domain!!.video
                Logger.e("UploadVideo", video.videoTitle + "=======")
                mEtVideoTitle.setText(video.videoTitle)
                mTvVideoType.setText(domain.videoCategory.categoryName)
                val ownType: String
                // A teamId of 0 from the server means personal ownership; any other value is kept
                // as the team id string with type "2".
                if (domain.teamId == 0) {
                    editInfo.type = "1"
                    editInfo.teamId = "0"
                    ownType = "个人"
                } else {
                    ownType = "团队"
                    editInfo.type = "2"
                    editInfo.teamId = domain.teamId.toString()
                }
                editInfo.aliVideoId = domain.video.aliVideoId
                // Category id and current cover URL are kept, so an unchanged edit sends the same
                // values back.
                editInfo.videoCategoryId = domain.videoCategory.videoCategoryId.toString()
                editInfo.videoCoverUrl = domain.video.videoCoverUrl
                mTvOwnType.setText(ownType)
                mEtRemark.setText(video.remark)
                domain.team?.run { if ( teamName.length > 0 ) {
                    mTvTeamName.setText(teamName)
                } }

            }

            public override fun onFailed(baseHR: BaseHR<VoteDetVideoDomain>?) {
                // Only code 500 shows the server message and closes the screen; other failures
                // leave the form as it is.
                if (baseHR != null && baseHR.code == 500) {

                    showToast(baseHR.message)
                    finish()
                }
            }
        })
    }

    private fun requestUpdate(domain: UploadVideoDomain) {
        val requestMap = HashMap<String, Any>(5)
        requestMap.put("teamId", domain.teamId)
        requestMap.put("type", "1")
        requestMap.put("status", "0")
        requestMap.put("videoCategoryId", domain.videoCategoryId)
        if (!TextUtils.isEmpty(domain.videoCoverUrl)) {
            requestMap.put("videoCoverUrl", domain.videoCoverUrl)//修改的封面不为空时传
        }
        if (!TextUtils.isEmpty(domain.videoTitle)) {
            requestMap.put("videoTitle", domain.videoTitle)
        }
        if (!TextUtils.isEmpty(domain.remark)) {
            requestMap.put("remark", domain.remark)
        }
        // The edited video's id is attached to the domain before the presenter sends the update;
        // its result arrives in onSuccess or error.
        domain.videoId = videoId
        mPresenter.requestVideoUpdate(domain)
    }

    /**
     * 上传封面返回
     * */
    override fun resultUploadImg(url: String) {
        // The uploaded cover URL replaces the old one and goes out with the next submit, whether
        // that is an edit or a new upload.
        editInfo.videoCoverUrl = url
    }

    /**
     * 修改返回
     * */
    override fun onSuccess(data: BaseHR<*>?) {
        // The server message is shown when non-empty, otherwise a default text; then the screen
        // closes and both the video list and the video fragment are told to refresh.
        val message = data!!.message
        if (message.length > 0) {
            showToast(data.message)
        } else {
            showToast("修改成功")
        }
        finish()
        sendEventBus(EventMessage(VideoMngActivity::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
        sendEventBus(EventMessage(FrameVideoFragment::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
    }

    /**
     * 获取到上传凭证等信息后的回调，开始上传视频到阿里云
     * */
    override fun resultUploadVideo(upload: UploadAliAuthDomain) {

        showProgressDialog(false)
        // The upload uses the current filePath with the credentials and address from the
        // presenter.
        startUpload(filePath, upload)
    }

    /**
     * Final step of a new upload: the server has stored the video record, so the screen closes and
     * the lists are told to refresh.
     */
    override fun resultVideoId(videoId: String) {
        showToast("视频上传成功，正在审核，审核成功后可以查看！")
        finish()
        sendEventBus(EventMessage(VideoMngActivity::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
        sendEventBus(EventMessage(FrameVideoFragment::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
    }

    /**
     *  使用阿里云点播SDK上传视频
     */
    private fun startUpload(filePath: String, upload: UploadAliAuthDomain) {
        // A new client is made for each upload, owned by this call and kept alive by its callback.
        val vodUploadClient = VODUploadClientImpl(applicationContext)

        // 上传回调
        val callback = object : VODUploadCallback() {

            // 上传成功

            override fun onUploadSucceed(uploadFileInfo: UploadFileInfo?) {

                Logger.i(ApiHelper.TAG, "成功===" + uploadFileInfo)
                runOnUiThread {
                    //保存阿里云视频id后提交视频信息
                    editInfo.aliVideoId = upload.videoId
                    mPresenter.requestVideoId(editInfo)
                }
            }

            // 上传失败

            override fun onUploadFailed(uploadFileInfo: UploadFileInfo?, code: String?, message: String?) {
                Logger.i(ApiHelper.TAG, " 阿里失败" + code + " " + message)
                //上传文件失败时的回调，其中的参数uploadFileInfo为文件信息，code为错误码，message为错误信息
                runOnUiThread {
                    hideProgress()
                    // error() clears isSubmit so the user can try again.
                    error()
                    showToast("视频上传失败，请重试")
                }

            }

            // 上传进度

            override fun onUploadProgress(uploadFileInfo: UploadFileInfo?, uploadedSize: Long, totalSize: Long) {
                //上传文件进度的回调, uploadedSize已上传的大小，totalSize文件总大小
                runOnUiThread {
                    // Percentage of bytes sent, truncated, e.g. 512 of 2048 bytes gives 25; at 100
                    // the label reads as success.
                    val progress = (uploadedSize.toFloat() / totalSize * 100).toInt()
                    Logger.e("UploadVideo", progress.toString() + "===" + uploadedSize + "==" + totalSize)
                    val progressStr = "上传中（" + progress + "%）"
                    if (progress >= 100) {
                        findViewById<TextView>(R.id.uploadVideoProgressBarSizeTv).setText("上传成功")
                    } else {
                        findViewById<TextView>(R.id.uploadVideoProgressBarSizeTv).setText(progressStr)
                    }
                    findViewById<ProgressBar>(R.id.uploadVideoProgressBar).setSecondaryProgress(progress)

                }
                Logger.i(ApiHelper.TAG, "uploadedSize:$uploadedSize")

            }

            // 上传开始时设置上传凭证和上传地址

            override fun onUploadStarted(uploadFileInfo: UploadFileInfo) {

                // Credentials and address are given to the client per file when that file starts,
                // taken from the response that led to this upload.
                vodUploadClient.setUploadAuthAndAddress(uploadFileInfo, upload.uploadAuth, upload.uploadAddress)

            }

        }

        // 3. 设置上传文件。吧视频加入上传列表
        val vodInfo = VodInfo()
        // The callback is set with init before the file is added and the upload started.
        vodUploadClient.init(callback)

        // 4. 开始上传.传地址和vodInfo启动上传
        vodUploadClient.addFile(filePath, vodInfo)
        vodUploadClient.start()
    }

    override fun hideProgress() {
        setLoadProgressView(false)
        dismissProgressDialog()
    }

    override fun showProgress() {
        showProgressDialog(false)
    }

    /**
     * Stored for the category picker; until this arrives, the picker only shows a toast.
     */
    override fun resultCategoryList(datalist: MutableList<VideoCategoryDomain>) {
        mVideoCategoryList = datalist
    }

    override fun error() {
        isSubmit =false
    }

    /**
     * Stored for the team picker; until this arrives, or if it is empty, the picker only shows a
     * toast.
     */
    override fun resultOwnTeamList(datalist: MutableList<HomeApplyDomain>) {
        mHomeApplyList = datalist
    }

    /**
     * Created on first use and wrapped by TakePhotoInvocationHandler, so TakePhoto calls check
     * permissions through invoke() first.
     */
    fun getTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }

    //选择封面成功回调，随后上传封面
    override fun takeSuccess(result: TResult) {
        // The compressed image path is shown at once and uploaded; the resulting URL comes back in
        // resultUploadImg.
        val images = result.getImage()
        val url = images.compressPath
        GlideUtil.display(findViewById<ImageView>(R.id.mIvVideoFirstImage), url)
        visible(findViewById<ImageView>(R.id.mIvVideoFirstImage), true)
        mPresenter.requestUploadImg(url)
    }

    override fun takeCancel() {

    }

    override fun takeFail(result: TResult?, msg: String?) {

    }

    /**
     * When the permission check answers WAIT, the call is saved so onRequestPermissionsResult can
     * resume it once the user answers.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod())
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    companion object {

        /**
         * 去发表
         *
         * @param isRecord 是否录制视频
         */
        fun goActivity(isRecord: Boolean = false) {
            val mIntent = Intent(UiUtil.getContext(), UploadVideoActivity::class.java)
            mIntent.putExtra("EXTRA_FLAG", isRecord)
            UiUtil.startActivity(mIntent)
        }

        /***
         * 去修改
         */
        fun goActivityEdit(videoId: String) {
            // The video id goes in EXTRA_STRING, which intentData reads into videoId, putting the
            // screen into edit mode.
            val intent = Intent(UiUtil.getContext(), UploadVideoActivity::class.java)
            intent.putExtra("EXTRA_STRING", videoId)
            UiUtil.startActivity(intent)
        }
    }
}
