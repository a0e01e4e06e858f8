package com.pridetro.dance.ui.activity.frame.competition

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import cn.jzvd.Jzvd
import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.db.CommDBDAO
import com.pridetro.dance.domain.base.BaseDataList
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.apply.ApplyCompSubmitDomain
import com.pridetro.dance.domain.home.apply.HomeApplyDomain
import com.pridetro.dance.domain.home.apply.applycomp.ApplyCompVideoDomain
import com.pridetro.dance.domain.home.apply.applycomp.CompanyDomain
import com.pridetro.dance.domain.home.apply.applycomp.ZoneDomain
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain
import com.pridetro.dance.domain.match.ApplyCompSecond
import com.pridetro.dance.domain.match.MatchToCategoryDto
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.domain.vote.EditVoteDomain
import com.pridetro.dance.domain.vote.MatchVideoList
import com.pridetro.dance.ui.activity.frame.fourth.FrameVideoFragment
import com.pridetro.dance.ui.activity.frame.fourth.sub.video.VideoMngActivity
import com.pridetro.dance.ui.adapter.video.UploadVideoGrideDialogAdapter
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelper
import com.pridetro.dance.ui.dialog.DialogHelperK
import com.pridetro.dance.ui.present.frame.home.apply.applyComp.ApplyCompContract
import com.pridetro.dance.ui.present.frame.home.apply.applyComp.ApplyCompNetModel
import com.pridetro.dance.ui.present.frame.home.apply.applyComp.ApplyCompPresent
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import java.io.File
import java.io.FileInputStream
import kotlinx.android.synthetic.main.comp_activity_apply_comp.*

/**
 * 提交第二轮及以后轮次的参赛作品（首轮用 ApplyCompActivity）。
 * 参赛项目、赛区和学校沿用首轮报名的信息（requesteEnrollMatchInfo），不可更改；团队报名需选择团队。
 * 作品从已上传的视频中选择，或本地选择视频上传后提交。修改模式按 matchVideoId 读取已提交的作品。
 */
class ApplyCompSecondActivity : BaseFragmentActivity<ApplyCompPresent, ApplyCompNetModel>(),
    ApplyCompContract.NetView {

    private val resuleCode = 200
    private val RESULT_CODE_VIDEO = 20

    var matchId: String = ""
    var matchTurnsId: String = ""
    var matchTurnsName: String = ""
    var isPersion: Boolean = false
    var mEditMode = false
    var mMatchVideoId: String = ""
    var filePath: String = ""
    var isSubmit = false
    var mTeamList: List<HomeApplyDomain>? = null
    var mVideoList: MutableList<ApplyCompVideoDomain>? = null

    /**
     * Empty strings mean "not chosen yet"; every request sends this one shared instance.
     */
    val editInfo = ApplyCompSubmitDomain(
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", null, "", -1, -1
    )

    override fun intentData(): Boolean {
        if (intent != null) {
            matchId = intent.getStringExtra("EXTRA_STRING") ?: ""
            mMatchVideoId = intent.getStringExtra("EXTRA_ID") ?: ""
            mEditMode = intent.getBooleanExtra("EXTRA_FLAG", false)
            isPersion = intent.getBooleanExtra("EXTRA_ISPERSION", false)
            matchTurnsId = intent.getStringExtra("EXTRA_TURNS_ID") ?: ""
            matchTurnsName = intent.getStringExtra("EXTRA_TURNS_NAME") ?: ""
        }
        editInfo.matchId = matchId
        editInfo.matchTurnsId = matchTurnsId
        return true
    }

    override fun initView() {
        setContentView(R.layout.comp_activity_apply_comp)
    }

    override fun initUI() {
        setMyTitle("提交${matchTurnsName}作品")
        // "2" marks a personal entry and "1" a team entry; personal entries get teamId "0".
        editInfo.type = if (isPersion) "2" else "1"
        if (isPersion) {
            editInfo.teamId = "0"
        }
        loadInitData()
        setUI()
    }

    override fun setUI() {
        val account: UserDomain = CommDBDAO.getInstance().userDomain
        mLlSchoolEdit.visible(false)
        mLlTeamView.visible(!isPersion)
        mLlTeamTempUI.visible(!isPersion)
        mTvPersionName.text = account.name
        mTvLeaderName.text = account.name
        // Project, zone and school come from the first round and cannot be changed here.
        mTvProject.setTextColor(Color.parseColor("#999999"))
        mTvZone.setTextColor(Color.parseColor("#999999"))
        mTvCompany.setTextColor(Color.parseColor("#999999"))
        mEtSchoolName.isEnabled = false
        mTvSubmit.click {
            startSubmit()
        }
        mLlTeam.click {
            if (mEditMode) {
                return@click
            }
            if (mTeamList != null && mTeamList!!.isNotEmpty()) {
                val nameList: ArrayList<String> = arrayListOf()
                mTeamList!!.forEach {
                    nameList.add(it.teamName)
                }
                DialogHelper.signLocationDialog(ct, nameList, mTvTeamName.text.toString()) { _, _, position, _ ->
                    mTvTeamName.text = nameList[position]
                    val team = mTeamList!![position]
                    if (editInfo.teamId != team.teamId) {
                        editInfo.teamId = team.teamId
                        clearSelectVideo()
                        updateVideoList()
                    }
                }
            } else {
                showToast("还未创建或加入团队")
            }
        }
        applyCompSelectVideoLl.click {
            openUploadVideoSelectDialog()
        }
        mTvUpdateVideo.click {
            openUploadVideoSelectDialog()
        }
    }

    override fun loadInitData() {
        showProgress()
        if (!isPersion) {
            mPresenter.requestTeamList()
        }
        if (mEditMode) {
            mPresenter.requestEditInfo(mMatchVideoId)
        } else {
            mPresenter.requesteEnrollMatchInfo(matchId, matchTurnsId)
        }
    }

    /**
     * Loads the member's uploaded videos of the entry's project (and team), for the video picker.
     */
    private fun updateVideoList() {
        if (editInfo.videoCategoryId.isEmpty()) {
            return
        }
        if (!isPersion) {
            if (editInfo.teamId.isEmpty()) {
                return
            }
            mPresenter.requestVideoList(
                hashMapOf(
                    "matchType" to editInfo.type,
                    "teamId" to editInfo.teamId,
                    "videoCategoryId" to editInfo.videoCategoryId
                )
            )
        } else {
            mPresenter.requestVideoList(
                hashMapOf(
                    "matchType" to editInfo.type,
                    "videoCategoryId" to editInfo.videoCategoryId
                )
            )
        }
    }

    private fun startSubmit() {
        if (!isPersion && TextUtils.isEmpty(editInfo.teamId)) {
            showToast("请选择参赛团队")
            return
        }
        if (editInfo.videoCategoryId.isEmpty()) {
            showToast("请选择参赛项目")
            return
        }
        if (editInfo.videoId.isEmpty() && TextUtils.isEmpty(filePath)) {
            showToast("请选择参赛作品")
            return
        }
        val videoTitle = mLlVideoTitleEdt.text
        if (videoTitle.isEmpty()) {
            showToast("请输入作品名称")
            return
        }
        if (videoTitle.length > 50) {
            showToast("作品名称不得超过50个字符")
            return
        }
        editInfo.videoTitle = mLlVideoTitleEdt.text.toString()
        // A local file is uploaded first; the submission then finishes in resultVideoId.
        if (!TextUtils.isEmpty(filePath)) {
            uploadVideo()
            return
        }
        showProgress()
        if (mEditMode) {
            mPresenter.requestEditComp(editInfo)
        } else {
            mPresenter.requestUploadComp(editInfo)
        }
    }

    private fun clearSelectVideo() {
        editInfo.videoId = ""
        filePath = ""
        Jzvd.releaseAllVideos()
        mLlVideoTitleEdt.setText("")
        mLlVideoTitleEdt.isEnabled = true
        applyCompSelectVideoLl.visibility = View.VISIBLE
        applyCompSelectVideoShowFl.visibility = View.GONE
    }

    private fun openUploadVideoSelectDialog() {
        if (!isPersion && editInfo.teamId.isEmpty()) {
            showToast("请选择参赛团队")
            return
        }
        if (editInfo.videoCategoryId.isEmpty()) {
            showToast("请选择参赛项目")
            return
        }
        if (mVideoList == null || mVideoList!!.isEmpty()) {
            openLocalVideo()
            return
        }
        DialogHelperK.showVideoSelectDialog(ct, mVideoList!!, object : UploadVideoGrideDialogAdapter.Callback {
            override fun onItemClick(position: Int) {
                // Position 0 is the local-upload entry; any other position indexes mVideoList.
                if (position == 0) {
                    openLocalVideo()
                } else {
                    val item = mVideoList!![position]
                    filePath = ""
                    editInfo.videoId = item.videoId
                    showSelectedVideo(item.videoTitle, false)
                    initVideoPlayer(item.aliYunVideoStreams!![0].fileUrl)
                }
            }
        })
    }

    private fun showSelectedVideo(title: String?, editable: Boolean) {
        applyCompSelectVideoLl.visibility = View.GONE
        applyCompSelectVideoShowFl.visibility = View.VISIBLE
        mLlVideoTitleEdt.setText(title ?: "")
        mLlVideoTitleEdt.isEnabled = editable
    }

    private fun initVideoPlayer(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        applyCompPlayer.setUp(url, null)
        applyCompPlayer.startPreloading()
        applyCompPlayer.startVideoAfterPreloading()
    }

    private fun openLocalVideo() {
        if (!AndPermission.hasPermission(
                ct,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            AndPermission.with(ct)
                .requestCode(100)
                .permission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .callback(object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                        startActivityForResult(
                            Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                            RESULT_CODE_VIDEO
                        )
                    }

                    override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                    }
                }).start()
        } else {
            startActivityForResult(
                Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                RESULT_CODE_VIDEO
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RESULT_CODE_VIDEO && resultCode == Activity.RESULT_OK && data?.data != null) {
            val path = getRealFilePath(this, data.data) ?: return
            // Size and length are read on a worker thread; the preview is updated on the UI thread.
            Thread {
                try {
                    val retriever = MediaMetadataRetriever()
                    retriever.setDataSource(FileInputStream(File(path).absolutePath).fd)
                    val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                    // Duration in ms estimated from file size and bitrate, as on the first-round screen.
                    val duration = 1000 * File(path).length() * 8 / (bitrate?.toLong() ?: 1L)
                    val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                    val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
                    val rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    runOnUiThread {
                        if (duration > Config.getUPLOADLIMITDURATION() * 1000) {
                            showToast("上传的视频过长,请重新选择")
                            return@runOnUiThread
                        }
                        filePath = path
                        editInfo.videoId = ""
                        if ("90" == rotation) {
                            editInfo.realWidth = height
                            editInfo.realHeight = width
                        } else {
                            editInfo.realWidth = width
                            editInfo.realHeight = height
                        }
                        editInfo.videoCoverUrl = ""
                        GlideUtil.display(mVideoCoverIv, "")
                        showSelectedVideo("", true)
                        initVideoPlayer(filePath)
                    }
                } catch (e: Exception) {
                    runOnUiThread {
                        showToast("上传的视频暂不支持")
                    }
                }
            }.start()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Picker Uri to file path: "file" or no scheme uses the Uri path, "content" reads the DATA
     * column.
     */
    private fun getRealFilePath(context: Context, uri: Uri?): String? {
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null || ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Video.VideoColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    private fun uploadVideo() {
        if (isSubmit) {
            showToast("正在提交,请勿重复提交")
            return
        }
        showProgress()
        isSubmit = true
        editInfo.videoTitle = editInfo.videoTitle.replace("\n", "")
        mPresenter.requestUploadVideo(filePath, editInfo.videoTitle)
    }

    override fun resultUploadVideo(upload: UploadAliAuthDomain) {
        val uploader = VODUploadClientImpl(applicationContext)
        val callback: VODUploadCallback = object : VODUploadCallback() {
            override fun onUploadSucceed(info: UploadFileInfo?) {
                runOnUiThread {
                    // The VOD id comes from the auth response.
                    editInfo.aliVideoId = upload.videoId
                    mPresenter.requestVideoId(editInfo)
                }
            }

            override fun onUploadStarted(uploadFileInfo: UploadFileInfo) {
                uploader.setUploadAuthAndAddress(uploadFileInfo, upload.uploadAuth, upload.uploadAddress)
            }

            override fun onUploadProgress(info: UploadFileInfo?, soFarBytes: Long, totalBytes: Long) {
                runOnUiThread {
                    val progress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
                    applyCompProgressBarSizeTv.text = if (progress >= 100) "上传成功" else "上传中（$progress%）"
                    applyCompProgressBar.secondaryProgress = progress
                }
            }

            override fun onUploadFailed(info: UploadFileInfo?, code: String?, message: String?) {
                Logger.i(ApiHelper.TAG, " $code $message")
                runOnUiThread {
                    isSubmit = false
                    hideProgress()
                    showToast("上传失败，请重试")
                }
            }
        }
        uploader.init(callback)
        uploader.addFile(filePath, VodInfo())
        uploader.start()
    }

    override fun resultVideoId(videoId: String) {
        // The new video also appears in the video manager lists.
        sendEventBus(EventMessage(VideoMngActivity::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
        sendEventBus(EventMessage(FrameVideoFragment::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
        editInfo.videoId = videoId
        if (mEditMode) {
            mPresenter.requestEditComp(editInfo)
        } else {
            mPresenter.requestUploadComp(editInfo)
        }
    }

    /**
     * First-round entry info: project, zone and school are taken over for this round.
     */
    override fun resultEnrollMatchInfo(data: ApplyCompSecond?) {
        hideProgress()
        if (data == null) {
            return
        }
        mTvProject.text = data.videoCategoryName
        mTvZone.text = data.matchZoneName
        mTvCompany.text = data.organizationName
        editInfo.videoCategoryId = data.videoCategoryId
        editInfo.matchZoneId = data.matchZoneId
        editInfo.organizationId = data.organizationId
        editInfo.schoolRemark = data.schoolRemark
        if (!TextUtils.isEmpty(data.schoolRemark)) {
            mLlSchoolEdit.visible(true)
            mEtSchoolName.setText(data.schoolRemark)
        }
        updateVideoList()
    }

    override fun resultEdit(matchVideo: EditVoteDomain) {
        hideProgress()
        mTvTeamName.text = matchVideo.teamName
        mTvTeamName.setTextColor(Color.parseColor("#999999"))
        mTvProject.text = matchVideo.categoryName
        mTvZone.text = matchVideo.matchZoneName
        mTvCompany.text = matchVideo.organizationName
        editInfo.matchId = matchVideo.matchId
        editInfo.matchTurnsId = matchVideo.matchTurnsId
        editInfo.matchZoneId = matchVideo.matchZoneId
        editInfo.organizationId = matchVideo.organizationId
        editInfo.videoCategoryId = matchVideo.videoCategoryId
        editInfo.videoId = matchVideo.videoId
        editInfo.schoolRemark = matchVideo.schoolRemark
        if (!isPersion) editInfo.teamId = matchVideo.teamId
        editInfo.matchVideoId = matchVideo.matchVideoId
        if (!TextUtils.isEmpty(matchVideo.schoolRemark)) {
            mLlSchoolEdit.visible(true)
            mEtSchoolName.setText(matchVideo.schoolRemark)
        }
        updateVideoList()
        showSelectedVideo(matchVideo.videoTitle, false)
        val streams = matchVideo.aliYunVideoStreams
        if (streams != null && streams.isNotEmpty()) {
            initVideoPlayer(streams[0].fileUrl)
        }
    }

    override fun resultTeamList(datalist: MutableList<HomeApplyDomain>) {
        mTeamList = datalist
        hideProgress()
    }

    override fun resultVideoList(datalist: MutableList<ApplyCompVideoDomain>?) {
        hideProgress()
        mVideoList = datalist
    }

    override fun resultSuccess(data: String) {
        isSubmit = false
        if (mEditMode) {
            showToast("修改成功")
            val result = Intent()
            result.putExtra("EXTRA_STRING", matchId)
            setResult(resuleCode, result)
        } else {
            editInfo.matchVideoId = data
            showToast("报名成功")
        }
        hideProgress()
        finish()
    }

    // The zone, school, project and turn come from the first round, so these lists are not used.
    override fun resultZoneList(datalist: MutableList<ZoneDomain>) {
        hideProgress()
    }

    override fun resultProjectList(datalist: MutableList<MatchToCategoryDto>?) {
        hideProgress()
    }

    override fun resultTurnId(id: String) {
        hideProgress()
    }

    override fun resultCompanyList(datalist: MutableList<CompanyDomain>) {
        hideProgress()
    }

    override fun resultUploadImg(imageUrl: String) {
        editInfo.videoCoverUrl = imageUrl
    }

    override fun resultMatchVideoId(data: BaseDataList<MatchVideoList>?) {
    }

    override fun hideProgress() {
        setLoadProgressView(false)
        dismissProgressDialog()
    }

    override fun showProgress() {
        showProgressDialog(false)
    }

    override fun error() {
        isSubmit = false
        hideProgress()
    }

    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    companion object {
        /**
         * 提交本轮作品
         */
        fun goActivity(matchId: String, isPerson: Boolean, matchTurnsId: String?, matchTurnsName: String?) {
            val intent = Intent(UiUtil.context, ApplyCompSecondActivity::class.java)
            intent.putExtra("EXTRA_STRING", matchId)
            intent.putExtra("EXTRA_ID", "")
            intent.putExtra("EXTRA_ISPERSION", isPerson)
            intent.putExtra("EXTRA_TURNS_ID", matchTurnsId)
            intent.putExtra("EXTRA_TURNS_NAME", matchTurnsName)
            UiUtil.startActivity(intent)
        }

        /**
         * 修改本轮已提交的作品
         */
        fun goActivityEdit(
            matchId: String,
            matchVideoId: String,
            isPerson: Boolean,
            matchTurnsId: String?,
            matchTurnsName: String?
        ) {
            val intent = Intent(UiUtil.context, ApplyCompSecondActivity::class.java)
            intent.putExtra("EXTRA_STRING", matchId)
            intent.putExtra("EXTRA_ID", matchVideoId)
            intent.putExtra("EXTRA_FLAG", true)
            intent.putExtra("EXTRA_ISPERSION", isPerson)
            intent.putExtra("EXTRA_TURNS_ID", matchTurnsId)
            intent.putExtra("EXTRA_TURNS_NAME", matchTurnsName)
            UiUtil.startActivity(intent)
        }
    }
}
