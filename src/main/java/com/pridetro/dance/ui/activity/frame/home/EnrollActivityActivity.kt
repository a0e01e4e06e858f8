/*
 * Lets the user enroll in a match with a text title plus either one picked image or one video.
 * `initUI` reads the product type and opens the matching picker. Image results arrive in
 * `takeSuccess`, and video results arrive in `onActivityResult` or through the `EVENT_VIDEO_PATH`
 * event. `startSubmit` then starts a presenter chain. For images it runs `requestUploadImg`, then
 * `resultUploadImg`, then `requestEnrollActivity`. For videos it runs `requestUploadVideo`, then
 * `resultUploadVideo` and `startUpload`, then `requestEnrollActivityVideo`. The `title`,
 * `filePath`, `imgFile` and image-size fields carry state between these steps, so a selection must
 * finish before submitting.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.example.cj.videoeditor.activity.RecordedActivity
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.business.photo.PhotoCustomHelper
import com.pridetro.dance.comm.util.EditTextWatcherUtil
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.VideoCategoryDomain
import com.pridetro.dance.domain.home.apply.HomeApplyDomain
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain
import com.pridetro.dance.ui.activity.frame.fourth.FrameVideoFragment
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.activity.EnrollActivityContract
import com.pridetro.dance.ui.present.frame.home.activity.EnrollActivityNetModel
import com.pridetro.dance.ui.present.frame.home.activity.EnrollActivityPresent
import com.pridetro.dance.utils.CommonUtils
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener

import java.io.File
import java.io.FileInputStream

import kotlinx.android.synthetic.main.activity_enroll_activity.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

class EnrollActivityActivity : BaseFragmentActivity<EnrollActivityPresent, EnrollActivityNetModel>(), EnrollActivityContract.NetView,TakePhoto.TakeResultListener, InvokeListener {
    var mVideoCategoryList: List<VideoCategoryDomain>? = null
    var mHomeApplyList: List<HomeApplyDomain>? = null
    private var takePhoto: TakePhoto? = null
    private var invokeParam: InvokeParam? = null
    private var photoCustomHelper: PhotoCustomHelper? = null

    private var aliVideoId = ""
    /**
     * Set by `takeSuccess` from the compressed image. `startSubmit` requires it to be non-null in
     * image mode.
     */
    private var imgFile: File? = null
    private var imgUrl = ""
    private val imgLocalPath = ""
    /**
     * Pixel sizes of the picked image, filled in `takeSuccess` and sent with the enrollment in
     * `resultUploadImg`.
     */
    private var imgWidth = 0
    private var imgHeight = 0
    /**
     * Holds the text with the topic prefix removed. `startSubmit` sets it, and the later upload
     * callbacks reuse it.
     */
    var title = ""
    /**
     * Request code for the gallery video picker. `onActivityResult` handles this code itself and
     * forwards every other code to TakePhoto.
     */
    private val REQUEST_CODE_VIDEO = 20
    /**
     * Local path of the chosen video. It is written only by the event handler and by a video that
     * passes the length check.
     */
    var filePath: String = ""
    var videoId: String = ""
    var matchId: String? = ""
    private var voteId: String? = ""
    /**
     * When true, video selection opens `RecordedActivity` instead of the gallery picker.
     */
    var isRecord = false
    var isSubmit: Boolean = false
    var topicStr: String? = ""
    var productTypeStr: String? = ""
    /**
     * Maximum video length in seconds. It is compared against milliseconds after multiplying by
     * 1000, and it falls back to 230 when the extra is absent.
     */
    var videomaxDuration = 230
    var templateGroupId: String? = ""

    companion object {
        /**
         * Builds the launch intent under the keys that `intentData` reads back. The match id is
         * stored under "match", not "matchId".
         */
        fun goActivity(matchId: String, voteId: String,productType:String,topic:String,videomaxDuration:Int?,templateGroupId: String?) {
            val intent = Intent(UiUtil.getContext(), EnrollActivityActivity::class.java)
            intent.putExtra("match", matchId)
            intent.putExtra("voteId", voteId)
            intent.putExtra("productType", productType)
            intent.putExtra("topic", topic)
            intent.putExtra("videomaxDuration", videomaxDuration)
            intent.putExtra("templateGroupId", templateGroupId)
            UiUtil.startActivity(intent)
        }
    }

    override fun intentData(): Boolean {
        matchId = intent.getStringExtra("match")
        voteId = intent.getStringExtra("voteId")
        topicStr = intent.getStringExtra("topic")
        productTypeStr = intent.getStringExtra("productType")
        // A missing extra yields 230 seconds, the same as the field's initial value.
        videomaxDuration = intent.getIntExtra("videomaxDuration", 230)
        templateGroupId = intent.getStringExtra("templateGroupId")
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // TakePhoto receives the saved state before `super.onCreate`. This call also creates the
        // lazy TakePhoto instance first.
        getTakePhoto().onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets TakePhoto store its pending state alongside the activity's own.
        getTakePhoto().onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun setUI() {}
    override fun loadInitData() {}
    /**
     * Receives a video path from another screen, such as the recorder. It is processed 1500 ms
     * later on a worker thread.
     */
    override fun getEventMessage(message: EventMessage<*>?) {
        super.getEventMessage(message)
        // `message` is asserted non-null here, so a null event throws.
        if (message!!.method == "EVENT_VIDEO_PATH") {
            MyApplication.getInstance().handler.postDelayed({
                val path = message.text
                object : Thread() {
                    override fun run() {
                        try {
                            /**media实现*/
                            val input = FileInputStream(File(path).absolutePath)
                            val media = MediaMetadataRetriever()
                            // Takes a frame from the file as its thumbnail. The finally block
                            // releases the retriever and closes the stream even when reading
                            // fails.
                            val bitmap = try {
                                media.setDataSource(input.fd)
                                media.frameAtTime
                            } finally {
                                media.release()
                                input.close()
                            }
                            runOnUiThread {
                                mIvTeamVideo.setImageBitmap(bitmap)
                                // Unlike the gallery path in `onActivityResult`, this path applies
                                // no duration limit before storing `filePath`.
                                filePath = path
                                mIvTeamVideo.visible(true)
                            }
                        } catch (e: Exception) {
                            runOnUiThread {
                                showToast("上传的视频暂不支持")
                            }
                        }
                    }
                }.start()
            }, 1500)
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_enroll_activity)
    }

    override fun initUI() {
        // The watcher gets the field, the counter view and a limit of 140. It is later told the
        // topic prefix through `setTopic`.
        val util = EditTextWatcherUtil(this, enrollActivityEdt, enroll_activity_max_input_tv, 140)
        enrollActivityEdt.addTextChangedListener(util)
        if (!TextUtils.isEmpty(topicStr)){
            // Wraps the topic in '#' on both sides. For example, "dance" becomes "#dance#", and
            // `startSubmit` strips this same string again.
            topicStr = "#$topicStr#"
            val spanStr = SpannableString(topicStr)
            val span = ForegroundColorSpan(Color.parseColor("#E93100"))
            // Colors the whole tag, and `append` places it at the current end of the field.
            spanStr.setSpan(span, 0, topicStr!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            enrollActivityEdt.append(spanStr)
            util.setTopic(topicStr,spanStr)
        }
        // The product type decides the whole mode. "PRODUCT_IMAGE" shows the image area and opens
        // the photo picker at once, and any other value shows the video and progress views and
        // opens video selection.
        if ("PRODUCT_IMAGE" == productTypeStr) {
            mLlVideoImgBg.visibility = View.VISIBLE
            enroll_activity_video_ll.visibility = View.GONE
            uploadVideoProgressBarRl.visibility = View.GONE
            selectImgFromLocal()
        } else {
            mLlVideoImgBg.visibility = View.GONE
            enroll_activity_video_ll.visibility = View.VISIBLE
            uploadVideoProgressBarRl.visibility = View.VISIBLE
            selectVideo()
        }
        // With recording enabled, this asks for storage, camera and audio permissions before
        // opening the recorder. A denial does nothing.
        if (isRecord) {
            if (!AndPermission.hasPermission(ct, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                AndPermission.with(ct).requestCode(100).permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).callback(object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                        RecordedActivity.goActivity(false)
                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {}
                }).start()
            } else {
                RecordedActivity.goActivity(false)
            }
        }
        //选择照片
        mIvVideoFirstImage.click {
            selectImgFromLocal()
        }
        //播放视频
        mIvTeamVideo.click {
            if (!TextUtils.isEmpty(filePath)) {
                CommonUtils.openTempVideoPlayActivity(thisContext, filePath)
            }
        }
        //重新选择
        mBtnUploadVideo.click {
            selectVideo()
        }
        iv_left.click {
            finish()
        }
        tv_right.click {
            startSubmit()
        }
    }

    /**
     * Opens either the recorder or the system gallery picker for videos. It first requests storage
     * permission if needed. The gallery result comes back to `onActivityResult` with
     * `REQUEST_CODE_VIDEO`.
     */
    private fun selectVideo() {
        if (isRecord) {
            if (!AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AndPermission.with(this).requestCode(100).permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                        RecordedActivity.goActivity(false)
                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {}
                }).start()
            } else {
                RecordedActivity.goActivity(false)
            }
        } else {
            if (!AndPermission.hasPermission(ct, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AndPermission.with(ct).requestCode(100).permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                        val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                        startActivityForResult(intent, REQUEST_CODE_VIDEO)
                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {}
                }).start()
            } else {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, REQUEST_CODE_VIDEO)
            }
        }
    }

    private fun selectImgFromLocal() {
        // Creates a fresh helper on every call, bound to the shared TakePhoto instance. The result
        // arrives in `takeSuccess`, `takeFail` or `takeCancel`.
        photoCustomHelper = PhotoCustomHelper.of(getTakePhoto(), null, null, false, 1, true)
        if (!AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AndPermission.with(this).requestCode(100).permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(
                    object : PermissionListener {
                        override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                            photoCustomHelper?.let {
                                it.doPhoto(true)
                            }
                        }

                        override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {}
                    }).start()
        } else {
            photoCustomHelper?.let {
                it.doPhoto(true)
            }
        }
    }


    /**
     * Checks the input and starts the upload chain. Image mode needs both text and a picked image.
     * Video mode only checks the text before handing `filePath` to the presenter.
     */
    fun startSubmit() {
        title = enrollActivityEdt.text.toString()
        if (!TextUtils.isEmpty(topicStr)){
            // This strips the "#topic#" prefix that initUI put at the very start of the field. If
            // the user edits the prefix, nothing is cut.
            title=title.removePrefix(topicStr!!)
        }
        // Text made up only of the untouched topic tag becomes empty after stripping, so it is
        // rejected here as well.
        if (TextUtils.isEmpty(title)){
            showToast("请输入文字")
            return
        }
        //请求接口
        if ("PRODUCT_IMAGE" == productTypeStr) {
            if (imgFile == null) {
                showToast("请选择图片")
                return
            }
            // The image upload returns its URL through `resultUploadImg`, which then sends the
            // actual enrollment.
            mPresenter.requestUploadImg(imgLocalPath, imgFile, matchId)
        } else {
            // This only asks for upload credentials. The file itself is sent in `startUpload` once
            // `resultUploadVideo` delivers them.
            mPresenter.requestUploadVideo(filePath, title, templateGroupId)
        }
    }

    /**
     * Second step of the image flow. It sends the uploaded URL together with the title and the
     * size measured in `takeSuccess`.
     */
    override fun resultUploadImg(url: String) {
        imgUrl = url
        mPresenter.requestEnrollActivity(matchId, voteId, title, imgUrl, imgWidth, imgHeight)
    }

    /**
     * Shows the server message when it is non-empty, otherwise a fallback text. It then closes the
     * screen and tells `FrameVideoFragment` to refresh.
     */
    override fun onSuccess(data: BaseHR<*>?) {
        if (data!!.message.length > 0) {
            showToast(data.message)
        } else {
            showToast("修改成功")
        }
        finish()
        sendEventBus(EventMessage(FrameVideoFragment::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
    }

    /**
     * Final step of the image flow. It closes the screen and asks `WebBaseActivity` to refresh.
     */
    override fun resultEnrollActivity(baseHR: BaseHR<Any>) {
        showToast(baseHR.message)
        finish()
        sendEventBus(EventMessage(WebBaseActivity::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
    }

    /**
     * Final step of the video flow, reached after a successful upload in `startUpload`.
     */
    override fun resultEnrollActivityVideo(baseHR: BaseHR<*>?) {
        showToast(baseHR?.message)
        finish()
        sendEventBus(EventMessage(WebBaseActivity::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
    }


    /**
     * The dialog opened here is closed by `hideProgress`, which the upload failure callback also
     * calls.
     */
    override fun resultUploadVideo(upload: UploadAliAuthDomain) {
        showProgressDialog(false)
        startUpload(filePath,upload)
    }

    /**
     * Creates a new upload client for each call and queues one file. The callbacks may run off the
     * main thread, so each UI change or presenter call is posted with `runOnUiThread`.
     */
    private fun startUpload(filePath: String, upload: UploadAliAuthDomain) {
        val uploader = VODUploadClientImpl(applicationContext)
        val callback: VODUploadCallback = object : VODUploadCallback() {
            // The id used for enrollment is the `videoId` from the credentials response, not one
            // taken from `uploadFileInfo`.
            override fun onUploadSucceed(uploadFileInfo: UploadFileInfo?) {
                Logger.i(ApiHelper.TAG, "成功===" + GsonUtil.toJson(uploadFileInfo))
                runOnUiThread {
                    aliVideoId = upload.videoId
                    mPresenter.requestEnrollActivityVideo(aliVideoId, matchId, voteId, 0, 1, title)
                }
            }

            override fun onUploadStarted(uploadFileInfo: UploadFileInfo) {
                //设置上传凭证和上传地址
                uploader.setUploadAuthAndAddress(uploadFileInfo, upload.uploadAuth, upload.uploadAddress)
            }

            override fun onUploadProgress(uploadFileInfo: UploadFileInfo?, uploadedSize: Long, totalSize: Long) {
                runOnUiThread {
                    // Converts the bytes sent into a whole percentage. For example, 512 of 2048
                    // bytes gives 0.25 × 100 = 25.
                    val percent = (uploadedSize.toFloat() / totalSize * 100).toInt()
                    Logger.e("DevTag", percent.toString() + "===" + uploadedSize + "==" + totalSize)
                    val progressText = "上传中（$percent%）"
                    // At 100% or more the label switches to the finished text instead of showing a
                    // percentage.
                    if (percent >= 100)
                        uploadVideoProgressBarSizeTv.text = "上传成功"
                    else
                        uploadVideoProgressBarSizeTv.text = progressText
                    uploadVideoProgressBar.secondaryProgress = percent
                }
                Logger.i(ApiHelper.TAG, "uploadedSize:$uploadedSize")
            }

            override fun onUploadFailed(uploadFileInfo: UploadFileInfo?, code: String?, message: String?) {
                Logger.i(ApiHelper.TAG, " 阿里失败$code $message")
                runOnUiThread {
                    hideProgress()
                    showToast("视频上传失败")
                }
            }
        }

        uploader.init(callback)
        uploader.addFile(filePath, VodInfo())
        uploader.start()
    }

    override fun hideProgress() {
        setLoadProgressView(false)
        dismissProgressDialog()
    }

    override fun showProgress() {
        showProgressDialog(false)
    }

    /**
     * The presenter calls this on a failed request. It only resets `isSubmit`.
     */
    override fun error() {
        isSubmit = false
    }

    /**
     * Creates TakePhoto lazily, wrapped so that its permission checks go through `invoke` on this
     * activity. `onCreate` triggers the first creation.
     */
    fun getTakePhoto(): TakePhoto {
        if (takePhoto == null) {
            takePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
        }
        return takePhoto!!
    }


    override fun takeSuccess(result: TResult) {
        // Reads the compressed copy back to measure it. The width and height stored here are sent
        // later in `resultUploadImg`.
        val compressPath = result.image.compressPath
        val bitmap = BitmapFactory.decodeFile(compressPath)
        imgWidth = bitmap.width
        imgHeight = bitmap.height
        GlideUtil.display(mIvVideoFirstImage, compressPath)
        Logger.e("DevTag", "图片宽高======$imgWidth===$imgHeight")
        imgFile = File(compressPath)
    }

    override fun takeFail(result: TResult?, msg: String) {
        Logger.e("DevTag", "compressPath==takeFail==$msg")
    }

    override fun takeCancel() {}
    /**
     * Called before TakePhoto acts. If permissions are still pending (WAIT), the call is kept so
     * that `onRequestPermissionsResult` can resume it.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.method)
        if (PermissionManager.TPermissionType.WAIT === type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant results to TakePhoto's manager, which continues or cancels the call
        // saved in `invoke`.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }



    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_VIDEO) {// 从相册获取视频
            // A cancelled pick or an empty result leaves the current selection as it is.
            if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                val videoUri = data.data
                val videoCursor = contentResolver.query(videoUri!!, null, null, null, null)
                videoCursor!!.moveToFirst()
                // Reads the file path from the MediaStore DATA column of the first row.
                val videoPath = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                videoCursor.close()
                Logger.i("DevTag", "videoPath:$videoPath")
                // filePath is set only after the duration check on the worker thread passes.
                val media = MediaMetadataRetriever()
                // Metadata and frame extraction run on a worker thread, and the result is applied
                // on the UI thread.
                object : Thread() {
                    override fun run() {
                        media.setDataSource(videoPath)
                        val filesize = File(videoPath).length()
                        //METADATA_KEY_BITRATE（获取视频码率），用文件大小和码率估算时长（毫秒）
                        val bitrateText = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                        val bitrate = if (null != bitrateText) bitrateText.toLong() else 0L
                        // This holds the estimated duration in milliseconds. The file size in bits
                        // is divided by the bitrate in bits per second and scaled by 1000. For
                        // example, 10,000,000 bytes at 2,000,000 bps gives 80,000,000 × 1000 /
                        // 2,000,000 = 40,000 ms.
                        val duration = if (bitrate > 0) 1000 * (filesize * 8) / bitrate else media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                        Logger.i("DevTag", "duration:$duration")
                        val bitmap = media.frameAtTime
                        media.release()
                        runOnUiThread {
                            //视频时长不能超过videomaxDuration秒
                            if (duration > videomaxDuration * 1000) {
                                showToast("上传的视频过长,请重新选择")
                                return@runOnUiThread
                            }
                            filePath = videoPath
                            mIvTeamVideo.setImageBitmap(bitmap)
                            mIvTeamVideo.visible(true)
                        }
                    }
                }.start()
            }
        } else {
            // Any request code other than the video picker's belongs to TakePhoto's camera or
            // gallery flows.
            getTakePhoto().onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
