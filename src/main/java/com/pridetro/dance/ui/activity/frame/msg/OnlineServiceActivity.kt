/*
 * Runs a customer-service chat screen that loads a greeting, message history and today's messages,
 * then polls the presenter for new messages on a fixed interval. Text, image and voice messages
 * are first added to `dataList` as local entries. Images and voice files are uploaded through the
 * presenter. The `result*` callbacks then send the message or fill in its content, and refresh the
 * shared adapter. Polling starts once `resultWelcomMsg` supplies `PERIOD`, is disposed in
 * `onPause` and restarted in `onResume`. Long-pressing an item opens a popup whose copy, recall
 * and delete buttons depend on who sent the message, when, and its type. Voice playback is tracked
 * through `playingIv` and `adapter.playPosition`.
 */
package com.pridetro.dance.ui.activity.frame.msg

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.aldelin.framework.listener.SimpleTextWatcher
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.PermissionUtils
import com.aldelin.framework.utils.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.comm.util.TimeTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.comm.util.recorder.AudioRecorderButton
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.msg.AudioDomain
import com.pridetro.dance.domain.msg.ImgDomain
import com.pridetro.dance.domain.msg.OnlineServiceInfoDomain
import com.pridetro.dance.domain.msg.OnlineServiceWelcomMsgDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.support.ImageFileCompressEngine
import com.pridetro.dance.ui.adapter.msg.MsgOnlineServiceListAdapter
import com.pridetro.dance.ui.base.BaseListFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.msg.OnlineServiceContract
import com.pridetro.dance.ui.present.frame.msg.OnlineServiceNetModel
import com.pridetro.dance.ui.present.frame.msg.OnlineServicePresent
import com.pridetro.dance.ui.widget.pullload.DensityUtil
import com.pridetro.dance.ui.widget.pullload.NoMoreDataFooterView
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.PermissionHelper
import com.pridetro.dance.views.GlideEngine

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_online_service.*

import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager

class OnlineServiceActivity : BaseListFragmentActivity<OnlineServicePresent, OnlineServiceNetModel>(),
    OnlineServiceContract.NetView, InvokeListener,
    MsgOnlineServiceListAdapter.ClickListener {
    /**
     * The screen needs a logged-in user; with no user domain it finishes and returns false so the
     * base class stops its setup.
     */
    override fun intentData(): Boolean {
        userDomain = MyViewTool.getUserDomain()
        if (userDomain == null) {
            finish()
            return false
        }
        return true
    }

    override fun initView() {
        setContentView(R.layout.activity_online_service)
    }

    override fun loadInitData() {
        mPresenter.requestBeforeMsg()
    }

    /**
     * Only the welcome request is made here; the greeting result starts polling and requests
     * today's messages, so those steps happen in that order.
     */
    override fun initUI() {
        super.initUI()
        setMyTitle("客服小艺")
        initMediaPlayer()
        closePullUpRefresh()
        setLoadProgressView(true)

        mPresenter.requestWelcomeMsg()

        // Touching the input schedules the delayed scroll-to-bottom message, so the last item
        // stays visible once the keyboard has opened; returning false lets the edit text still
        // handle the touch.
        osProblemEdt.setOnTouchListener { v, event ->
            handler.sendEmptyMessageDelayed(0, scrollDelayMillis)
            false
        }

        // A text message is added to the list as a local entry before the request goes out;
        // `resultSendMsg` later attaches the server id to this same `sendDomain`.
        feedback_comit_tv.click {
            sendStr = osProblemEdt.text.toString().trim()
            if (isEmpty(sendStr)) {
                showToast("发送内容为空")
                return@click
            }
            sendDomain = OnlineServiceInfoDomain()
            sendDomain!!.postMessages = sendStr
            sendDomain!!.fromMemberId = MyViewTool.getUserDomain().memberId
            sendDomain!!.createTime = TimeTool.getTimeAllTime(System.currentTimeMillis())
            sendDomain!!.messageType = MSG_TYPE_WZ
            dataList.add(sendDomain!!)
            sendMsg(MSG_TYPE_WZ, sendStr)
        }

        // The send button and the attachment button swap places: an empty input shows the
        // attachment icon, and any text shows the send button.
        osProblemEdt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s?.toString())) {
                    feedback_comit_tv.visibility = View.GONE
                    onlineServiceSendOtherIv.visibility = View.VISIBLE
                } else {
                    feedback_comit_tv.visibility = View.VISIBLE
                    onlineServiceSendOtherIv.visibility = View.GONE
                }
            }
        })

        // From API 33 (TIRAMISU) the granular media permissions replace the storage ones. Either
        // way the camera is requested too, and the picker opens only if every permission is
        // granted.
        onlineServiceSendOtherIv.click {
                val permissionListPhoto = ArrayList<String>()
            permissionListPhoto.add(Manifest.permission.CAMERA)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger.e("DevLog", ">= 33")
                permissionListPhoto.add(Manifest.permission.READ_MEDIA_IMAGES)
                permissionListPhoto.add(Manifest.permission.READ_MEDIA_VIDEO)
                permissionListPhoto.add(Manifest.permission.READ_MEDIA_AUDIO)
            } else {
                permissionListPhoto.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                permissionListPhoto.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            PermissionX.init(this).permissions(permissionListPhoto)
                .request(RequestCallback { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        chooseImg() // 同意后选择图片
                    } else {
                        showPermissionGuideDialog(deniedList.toTypedArray()) // 获取权限失败

                    }
                })
        }

        // Switching to voice input needs audio recording permission plus storage or media-audio
        // access, depending on API level; a refusal only shows a toast, unlike the image path's
        // settings dialog.
        osAudioTxtSwitchIv.click {
            val permissionListVedio = ArrayList<String>()
            Logger.e(
                "DevLog",
                "视频权限：" + ContextCompat.checkSelfPermission(
                    thisContext,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
                    .toString()
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger.e("DevLog", ">= 33")
                permissionListVedio.add(Manifest.permission.READ_MEDIA_AUDIO)
                permissionListVedio.add(Manifest.permission.RECORD_AUDIO)
                permissionListVedio.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
            } else {
                permissionListVedio.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                permissionListVedio.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissionListVedio.add(Manifest.permission.RECORD_AUDIO)
                permissionListVedio.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
            }
            PermissionHelper.requestPermission(
                thisContext,
                RequestCallback { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        changeAudioView()
                    } else {
                        ToastUtils.show(
                            activity, PermissionUtils.getPermissionTips(this, deniedList.toTypedArray())
                        )
                    }
                }, permissionListVedio
            )
        }

        // When a recording finishes, the duration is stored first because `getPostMessage` reads
        // `audioDuration` when `resultUpload` builds the voice payload; an empty path skips the
        // upload.
        osAudio.setAudioFinishRecorderListener(object : AudioRecorderButton.AudioFinishRecorderListener {
            override fun onFinish(seconds: Int, audioFilePath: String?) {
                audioDuration = seconds.toString()
                if (!TextUtils.isEmpty(audioFilePath)) {
                    mPresenter.requestUpload(
                        audioFilePath,
                        false
                    )
                }
                Logger.e("ChatLog", "=========语音文件为：" + audioFilePath + "时长：" + seconds)
            }

            // Starting a new recording stops the clip currently playing, if any, so playback and
            // recording do not overlap.
            override fun onRecording() {
                stopAudioPlay(adapter.playPosition)
            }
        })
    }

    /**
     * Toggles between the text box and the hold-to-record button; the switch icon always shows the
     * mode the user can switch to, and the keyboard is hidden or shown to match.
     */
    internal fun changeAudioView() {
        if (osProblemEdt.visibility == View.VISIBLE) {
            osAudio.visibility = View.VISIBLE
            osProblemEdt.visibility = View.GONE
            osAudioTxtSwitchIv.setImageResource(R.drawable.ic_online_service_input_txt)
            CodeUtil.hideSoftKeyboard(this)
        } else {
            osProblemEdt.visibility = View.VISIBLE
            osAudio.visibility = View.GONE
            osAudioTxtSwitchIv.setImageResource(R.drawable.ic_online_service_audio)
            handler.sendEmptyMessageDelayed(0, scrollDelayMillis)
            CodeUtil.show(osProblemEdt)
        }
    }

    /**
     * Refreshes the list before the request so the local entry already added to `dataList` appears
     * at once; the trailing "0" is passed unchanged to the presenter.
     */
    private fun sendMsg(messageType: String, requestMsg: String) {
        setAdapter()
        mPresenter.requestSendMsg(
            messageType, requestMsg, "0"
        )
    }

    /**
     * Builds the `postMessages` body per type: text is sent as is, an image becomes `ImgDomain`
     * JSON with its URL and size, and a voice clip becomes `AudioDomain` JSON with its URL and
     * `audioDuration`; `MSG_TYPE_SP` and unknown types yield an empty string.
     */
    private fun getPostMessage(
        messageType: String,
        msg: String,
        imgWidth: String,
        imgHeight: String
    ): String {
        if (messageType == MSG_TYPE_WZ) {
            return msg
        } else if (messageType == MSG_TYPE_TP) {
            val imgDomain = ImgDomain()
            imgDomain.imageUrl = msg
            imgDomain.ImgW = imgWidth
            imgDomain.ImgH = imgHeight
            return GsonUtil.toJson(imgDomain)
        } else if (messageType == MSG_TYPE_YY) {
            val audioDomain = AudioDomain()
            audioDomain.voiceUrl = msg
            audioDomain.voiceDuration = audioDuration
            return GsonUtil.toJson(audioDomain)
        } else if (messageType == MSG_TYPE_SP) {
        }
        return ""
    }

    /**
     * Opens the gallery for exactly one image, compressed by `ImageFileCompressEngine`; the result
     * comes back to `onActivityResult` under `PictureConfig.CHOOSE_REQUEST`.
     */
    internal fun chooseImg() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            .isPreviewImage(true)
            .setCameraImageFormat(".png")
            .setCompressEngine(ImageFileCompressEngine())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(CommonUtils.createSelectMainStyle())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * A `WAIT` result means a permission request is still pending, so the parameters are kept in
     * `invokeParam` until it resolves.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val method = invokeParam.method
        val permissionType: PermissionManager.TPermissionType =
            PermissionManager.checkPermission(TContextWrap.of(this), method)
        if (PermissionManager.TPermissionType.WAIT == permissionType) {
            this.invokeParam = invokeParam
        }
        return permissionType
    }

    override fun setMyAdapter() {
        adapter.setCustomLoadMoreView(NoMoreDataFooterView(this))
        linearLayoutManager = LinearLayoutManager(ct, LinearLayoutManager.VERTICAL, false)
        // Stacking from the end fills the list from the bottom, so a short chat sits at the bottom
        // like a messenger.
        linearLayoutManager.setStackFromEnd(true)
        recycler.layoutManager = linearLayoutManager
        adapter.dataList = dataList
        adapter.listener = this
        recycler.adapter = adapter
    }

    /**
     * Aligns the scroll target with the top edge of the list instead of the nearest edge.
     */
    class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Older messages are inserted at index 0. The list then smooth-scrolls so the newest of them
     * is at the top; for example, 10 loaded messages give target position 9.
     */
    override fun resultBeforeMsg(resultList: MutableList<OnlineServiceInfoDomain>?) {
        if (resultList != null && resultList.size > 0) {
            dataList.addAll(0, resultList)
            setAdapter()
            val linearSmoothScroller: LinearSmoothScroller =
                TopSmoothScroller(this@OnlineServiceActivity)
            linearSmoothScroller.targetPosition = resultList.size - 1
            linearLayoutManager.startSmoothScroll(linearSmoothScroller)
        }
    }

    /**
     * The polling interval comes from the server greeting, so polling cannot start before this
     * point. Each greeting line becomes a text entry flagged `welcomMsgType = 1`, which hides
     * delete in the popup. A final entry carries only the suggested questions, and today's
     * messages are then requested.
     */
    override fun resultWelcomMsg(data: OnlineServiceWelcomMsgDomain) {
        PERIOD = data.pollingTime
        timeLoop()
        serviceMember = data.toMember
        val leadings = data.leadings
        if (leadings != null) {
            for (leading in leadings) {
                val onlineServiceInfoDomain =
                    OnlineServiceInfoDomain()
                onlineServiceInfoDomain.messageType = MSG_TYPE_WZ
                onlineServiceInfoDomain.postMessages = leading.content
                onlineServiceInfoDomain.welcomMsgType = 1
                onlineServiceInfoDomain.headerImage = serviceMember?.image
                dataList.add(onlineServiceInfoDomain)
            }
        }
        val onlineServiceInfoDomain =
            OnlineServiceInfoDomain()
        onlineServiceInfoDomain.question = data.questions
        dataList.add(onlineServiceInfoDomain)
        setAdapter()
        mPresenter.requestTodayMsg("0")
    }

    /**
     * Today's messages are appended after the greeting entries, then the list scrolls to the
     * bottom after `scrollDelayMillis`.
     */
    override fun resultTodayMsg(data: List<OnlineServiceInfoDomain>?) {
        dataList.addAll(data!!)
        setAdapter()
        handler.sendEmptyMessageDelayed(0, scrollDelayMillis)
    }

    /**
     * The returned id is what delete and recall later send to the server for this entry; clearing
     * the input also swaps the send button back to the attachment icon through the text watcher.
     */
    override fun resultSendMsg(msgId: String?) {
        handler.sendEmptyMessageDelayed(0, scrollDelayMillis)
        sendDomain?.chatServiceMessId = msgId
        osProblemEdt.setText("")
    }

    /**
     * For images the local entry was created in `onActivityResult`. Its content is filled in only
     * now, as JSON holding the uploaded URL and the size read from `compressPath`. For voice the
     * entry is created here, after the send request, holding the same JSON that was sent.
     */
    override fun resultUpload(url: String, isImg: Boolean) {
        Logger.e("ChatLog", "resultUpload====url============$url")
        if (isImg) {
            val imgSize = CodeUtil.getImgSize(compressPath)
            val postMessage = getPostMessage(MSG_TYPE_TP, url, imgSize[0], imgSize[1])
            imgSendDomain?.postMessages = postMessage
            sendMsg(MSG_TYPE_TP, postMessage)
        } else {
            val postMessage = getPostMessage(MSG_TYPE_YY, url, "", "")
            sendMsg(MSG_TYPE_YY, postMessage)
            sendDomain = OnlineServiceInfoDomain()
            sendDomain!!.postMessages = postMessage
            sendDomain!!.fromMemberId = MyViewTool.getUserDomain().memberId
            sendDomain!!.createTime = TimeTool.getTimeAllTime(System.currentTimeMillis())
            sendDomain!!.messageType = MSG_TYPE_YY
            dataList.add(sendDomain!!)
        }
    }

    /**
     * The poll timestamp advances on every response, even an empty one. The next `requestNewMsg`
     * sends the time the answered poll was sent, so a message created while it was in flight is
     * fetched by the next one.
     */
    override fun resultNewMsg(data: MutableList<OnlineServiceInfoDomain>?) {
        getNewMsgByTime = newMsgRequestTime
        if (data!!.size > 0) {
            dataList.addAll(data)
            setAdapter()
            // New messages land at the end, so the list jumps straight to the last item without
            // animation.
            linearLayoutManager.scrollToPositionWithOffset(adapter.adapterItemCount - 1, 0)
        }
    }

    override fun resultDeleteMsg() {
        showToast("操作成功")
    }

    override fun reload() {
        if (dataList == null) {
            setLoadProgressViewReload()
        }
    }

    /**
     * Both refresh and load-more are stopped because either may have been started by the shared
     * list base class.
     */
    override fun hideProgress() {
        setLoadProgressView(false)
        setLoadProgressView(false)
        refreshLayout.stopRefresh()
        refreshLayout.stopLoadMore()
    }

    override fun getEventMessage(event: EventMessage<*>) {
        super.getEventMessage(event)
        if ("EVENT_REFRESH" == event.method) {
        }
    }

    override fun error() {}

    private fun setAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun loadMoreData() {}

    override fun setUI() {}

    override fun showProgress() {}

    /**
     * `PictureConfig.CHOOSE_REQUEST` returns from the image picker started in `chooseImg`.
     * `REQUEST_CODE_VIDEO` returns a video `Uri`.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The selected image's compressed path is kept in `compressPath`, because `resultUpload`
        // reads it later to measure the image; the placeholder entry is added before the upload
        // finishes.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainSelectorList(data)
            if (selectList != null && !selectList.isEmpty()) {
                compressPath = selectList[0].compressPath
                sendDomain = OnlineServiceInfoDomain()
                sendDomain!!.fromMemberId = MyViewTool.getUserDomain().memberId
                sendDomain!!.createTime = TimeTool.getTimeAllTime(System.currentTimeMillis())
                sendDomain!!.messageType = MSG_TYPE_TP
                dataList.add(sendDomain!!)
                imgSendDomain = sendDomain
                if (!TextUtils.isEmpty(compressPath)) {
                    mPresenter.requestUpload(compressPath, true)
                }
            }
        }
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == RESULT_OK && data != null && data.data != null) {
            val selectedVideo: Uri = data.data!!
            val cursor = contentResolver.query(
                selectedVideo, null, null, null, null
            )
            // The picked video's file path is read from the media store's data column of the first
            // row returned for the `Uri`.
            cursor!!.moveToFirst()
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val videoPath = cursor.getString(columnIndex)
            cursor.close()
            Logger.e("DevLog", "videoPath:$videoPath")
            filePath = videoPath
            val retriever = MediaMetadataRetriever()
            Thread(Runnable {
                retriever.setDataSource(filePath)
                val fileSize = File(filePath).length()
                // With a known bitrate the duration in milliseconds is estimated as bytes × 8 ×
                // 1000 / bits per second; for example 5,000,000 bytes at 2,000,000 bps gives
                // 20,000 ms. Without a bitrate the container's duration field is used, or 0.
                var bitrate: Long = 0
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                    ?.also { bitrate = it.toLong() } ?: run {
                    bitrate = 0
                }
                // 由文件大小和码率估算时长
                val duration = if (bitrate > 0) (fileSize * 8 * 1000 / bitrate)
                else retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                Logger.e("DevLog", "duration:$duration")

                // A frame is taken for the preview before the retriever is released, all on the
                // worker thread.
                val bitmap = retriever.frameAtTime
                retriever.release()

                // Views may only be touched on the main thread, so the length check and the
                // preview are posted back to it.
                this@OnlineServiceActivity.runOnUiThread(Runnable {
                    // `duration` is in milliseconds, so the limit is scaled by 1000.
                    // `Config.getUPLOADLIMITDURATION()` is compared here as a number of seconds.
                    if (duration > Config.getUPLOADLIMITDURATION() * 1000) {
                        showToast("上传的视频过长,请重新选择")
                        return@Runnable
                    }
                    mIvTeamVideo.setImageBitmap(bitmap)

                    mIvTeamVideo.visible(true)
                })
            }).start()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The voice icon whose animation is running; its `tag` holds the list position it belongs to.
     */
    var playingIv: ImageView? = null
    /**
     * Delete and recall both remove the entry locally first and then call `requestDeleteRecallMsg`
     * with its server id; the flag is true for delete and false for recall.
     */
    override fun longClick(v: View, position: Int) {
        showPopupWindow(v!!, position, object : PopupWindowClickListener() {
            override fun copyClick(position: Int, bean: OnlineServiceInfoDomain) {
                showToast("复制")
                CodeUtil.copy(ct, bean.postMessages)
            }

            override fun deleteClick() {
                val removeBean = dataList[position]
                removeList(position)
                mPresenter.requestDeleteRecallMsg(
                    removeBean.chatServiceMessId, true
                )
            }

            override fun recallClick(position: Int, bean: OnlineServiceInfoDomain) {
                val removeBean = dataList[position]
                removeList(position)
                mPresenter.requestDeleteRecallMsg(
                    removeBean.chatServiceMessId, false
                )
            }
        })
    }

    /**
     * Keeps the playback index in step with the shorter list. For example, removing position 3
     * while position 5 plays moves `playPosition` to 4; removing the playing item itself stops its
     * playback.
     */
    private fun removeList(position: Int) {
        adapter.notifyItemRemoved(position)
        dataList.removeAt(position)
        adapter.notifyItemRangeChanged(linearLayoutManager.findFirstVisibleItemPosition(), adapter.itemCount)
        if (adapter.playPosition != -1 && adapter.playPosition > position) {
            adapter.playPosition = adapter.playPosition - 1
        }
        stopAudioPlay(position)
    }

    override fun itemClick(position: Int) {
        CodeUtil.hideSoftKeyboard(this@OnlineServiceActivity)
    }

    /**
     * Only voice messages react. Tapping the icon that is already playing stops playback and
     * clears the state. Tapping another icon stops the old animation and starts this one,
     * recording the position in the icon's tag and in the adapter.
     */
    override fun txtClick(position: Int, iv: ImageView) {
        if (dataList[position].messageType == MSG_TYPE_YY) {
            if (playingIv != null) {
                (playingIv!!.background as AnimationDrawable).stop()
                playingIv!!.setBackgroundResource(R.drawable.ic_audio_play_animation3)
                if (playingIv!!.tag == position) {
                    mediaPlayer?.stop()
                    playingIv = null
                    adapter.playPosition = -1
                    return
                }
            }
            iv.background = ContextCompat.getDrawable(this, R.drawable.button_play_animation)
            val animation = iv.background
            val animationDrawable = animation as AnimationDrawable
            animationDrawable.start()
            playingIv = iv
            iv.tag = position
            Logger.e("ChatLog", "playposition-txtClick===$position")
            adapter.playPosition = position
            onPreparedPlay(
                GsonUtil.toDomain(
                    dataList[position].postMessages, AudioDomain::class.java
                ).voiceUrl, animationDrawable
            )
        }
    }

    var popView: View? = null
    private var popupWindow: PopupWindow? = null
    private var llCopy // 复制
            : LinearLayout? = null
    private var llRecal // 撤回
            : LinearLayout? = null
    private var tvDelete // 删除
            : TextView? = null
    private var tvLl: LinearLayout? = null

    /**
     * The popup is inflated anew on each long press, and its buttons are shown or hidden for the
     * pressed item before its size is worked out.
     */
    private fun showPopupWindow(
        view: View,
        position: Int,
        listener: PopupWindowClickListener
    ) {
        val itemDomain = dataList[position]
        val inflater = LayoutInflater.from(this)
        popView = inflater.inflate(R.layout.layout_online_service_long_click_popupwindow, null)
        llCopy = popView!!.findViewById(R.id.online_service_popupwindow_copy_ll)
        llRecal = popView!!.findViewById(R.id.online_service_popupwindow_recall_ll)
        tvLl = popView!!.findViewById(R.id.online_service_popupwindow_ll)
        tvDelete = popView!!.findViewById(R.id.online_service_popupwindow_delete_tv)
        tvDelete?.setOnClickListener(clickListener)
        popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow!!.setOutsideTouchable(true)
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        setPopupWindowTvVisibility(itemDomain, llCopy!!, llRecal!!, tvDelete)

        llCopy?.click {
            popupWindow?.dismiss()
            listener.copyClick(position, itemDomain)
        }

        llRecal?.click {
            popupWindow?.dismiss()
            listener.recallClick(position, itemDomain)
        }

        tvDelete?.click {
            popupWindow?.dismiss()
            if (adapter.isUserSend(itemDomain)) {
                listener.deleteClick()
            } else {
                showToast("客服发的消息暂不支持删除")
            }
        }

        // The freshly inflated layout has not been measured, so a zero size falls back to 28dp
        // high and 40dp per button. Delete counts as one button, copy makes two, and recall adds
        // one; copy and recall visible gives 3 × 40 = 120dp.
        val deleteHeigt = if (tvLl?.getHeight() == 0) DensityUtil.dip2px(ct, 28f) else tvLl?.getHeight()!!
        var tvDeleteCount = 1
        if (llCopy?.visibility == View.VISIBLE) {
            tvDeleteCount = 2
        }
        if (llRecal?.visibility == View.VISIBLE) {
            tvDeleteCount++
        }
        val deleteWidth =
            if (tvLl?.getWidth() == 0) DensityUtil.dip2px(ct, 40f) * tvDeleteCount else tvLl?.getWidth()!!
        Logger.e("ChatLog", "====deleteHeight===$deleteHeigt")
        // The x offset centers the popup over the item. The y offset lifts it by the item's height
        // plus its own, so it shows above the item instead of below it.
        if (!isFinishing && popupWindow != null) {
            popupWindow?.showAsDropDown(
                view,
                (view.width - deleteWidth) / 2,
                -view.height - deleteHeigt
            )
        }
    }

    /**
     * Recall is offered only for the user's own messages sent within `isCanRecall`'s window.
     * Delete is hidden for greeting entries. Copy is offered only for text; `MSG_TYPE_SP` leaves
     * copy as it is.
     */
    private fun setPopupWindowTvVisibility(
        bean: OnlineServiceInfoDomain,
        copy: View,
        recall: View,
        delete: TextView?
    ) {
        if (adapter.isUserSend(bean)) {
            if (isCanRecall(bean.createTime)) {
                recall.visibility = View.VISIBLE
            } else {
                recall.visibility = View.GONE
            }
        } else {
            recall.visibility = View.GONE
        }
        if (bean.welcomMsgType != 1) {
            delete?.visibility = View.VISIBLE
        } else {
            delete?.visibility = View.GONE
        }
        val messageType = bean.messageType
        if (messageType == MSG_TYPE_WZ) {
            copy.visibility = View.VISIBLE
        } else if (messageType == MSG_TYPE_TP) {
            copy.visibility = View.GONE
        } else if (messageType == MSG_TYPE_YY) {
            copy.visibility = View.GONE
        } else if (messageType == MSG_TYPE_SP) {
        }
    }

    /**
     * Callbacks from the popup buttons; `showPopupWindow` dismisses the popup before invoking each
     * one.
     */
    abstract class PopupWindowClickListener {
        abstract fun recallClick(position: Int, bean: OnlineServiceInfoDomain)
        abstract fun copyClick(position: Int, bean: OnlineServiceInfoDomain)
        abstract fun deleteClick()
    }

    private val clickListener =
        View.OnClickListener { view ->
            showToast("删除")
        }

    /**
     * The popup is dropped when the screen stops so it does not outlive the window it was attached
     * to.
     */
    override fun onStop() {
        super.onStop()
        if (popupWindow != null) {
            popupWindow!!.dismiss()
            popupWindow = null
        }
    }

    var mediaPlayer: MediaPlayer? = null

    /**
     * Playback volume is set to full on both channels when the player is created.
     */
    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer() // 防播放器静音
        mediaPlayer!!.setVolume(1f, 1f)
    }

    /**
     * The player may have been released in `onPause`, so it is recreated on demand. It is reset
     * before each new source, prepared asynchronously, started when ready, and on completion
     * clears the playing state and the animation.
     */
    private fun onPreparedPlay(fileUrl: String?, animation: AnimationDrawable) {
        if (TextUtils.isEmpty(fileUrl)) {
            return
        }
        if (mediaPlayer == null) {
            initMediaPlayer()
        } else if (mediaPlayer!!.isPlaying) {
            mediaPlayer!!.stop()
        }
        mediaPlayer!!.reset()
        try {
            mediaPlayer!!.setDataSource(fileUrl)
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        mediaPlayer!!.prepareAsync()
        mediaPlayer!!.setOnPreparedListener { mp -> mp.start() }
        mediaPlayer!!.setOnCompletionListener { mp ->
            playingIv?.setBackgroundResource(R.drawable.ic_audio_play_animation3)
            playingIv = null
            adapter.playPosition = -1
            animation.stop()
        }
    }

    /**
     * Polling resumes only after `resultWelcomMsg` has set a non-zero `PERIOD`.
     */
    override fun onResume() {
        super.onResume()
        if (0L != PERIOD) {
            timeLoop()
        }
    }

    /**
     * Leaving the screen stops polling and releases the player; the null reference makes
     * `onPreparedPlay` build a new one later.
     */
    override fun onPause() {
        super.onPause()
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer!!.stop()
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        } catch (e: Exception) {
            Logger.e("ChatLog", e.message)
        }
    }

    /**
     * Shows which permissions were denied and offers a button that opens this app's system
     * settings page.
     */
    internal fun showPermissionGuideDialog(permissions: Array<String>) {
        val permissionShow = PermissionUtils.getPermissionDescription(permissions)
        val title = resources.getString(R.string.app_name)
        val permission = String.format(getString(R.string.permission_tips), title, permissionShow)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setTitle("授权帮助")
        dialog.setMessage(permission)
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定") { dialog, which -> dialog.dismiss() }
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "设置") { dialog, which ->
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            )
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, 88)
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Acts only when the animated icon belongs to `position`, resetting the icon, clearing
     * `playPosition` to -1 and stopping the player.
     */
    fun stopAudioPlay(position: Int) {
        Logger.e("ChatLog", "=========playingIv?.tag" + playingIv?.tag + "=========position" + position)
        if (playingIv?.tag == position) {
            (playingIv!!.background as AnimationDrawable).stop()
            playingIv!!.setBackgroundResource(R.drawable.ic_audio_play_animation3)
            playingIv = null
            adapter.playPosition = -1
            mediaPlayer?.stop()
        }
    }

    /**
     * A missing send time never allows recall. Otherwise the limit is 2 × 60 × 1000 = 120,000 ms;
     * a message sent 90 seconds earlier gives 90,000 and can still be recalled.
     */
    private fun isCanRecall(sendTime: String?): Boolean {
        if (TextUtils.isEmpty(sendTime)) {
            return false
        }
        val currentTime = System.currentTimeMillis()
        val sendLong = TimeTool.getLongFromYMDHMS(sendTime)
        return currentTime - sendLong <= 2 * 60 * 1000
    }

    /**
     * `mDisposable` holds the running poll so pausing can stop it. `DELAY` of 0 makes the first
     * poll fire at once. `getNewMsgByTime` starts at 0 and is the time sent with each poll.
     */
    private var mDisposable: Disposable? = null
    private var DELAY: Long = 0
    var PERIOD: Long = 0
    var getNewMsgByTime: Long = 0
    private var newMsgRequestTime: Long = 0
    private fun timeLoop() {
        // Each tick polls on the main thread every `PERIOD` seconds until the subscription is
        // disposed.
        mDisposable = Observable.interval(DELAY, PERIOD, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { getNewMsg() }
    }

    /**
     * The send time of this poll is kept so `resultNewMsg` can make it the time sent with the next
     * poll.
     */
    private fun getNewMsg() {
        newMsgRequestTime = System.currentTimeMillis()
        mPresenter.requestNewMsg(getNewMsgByTime)
    }

    private lateinit var linearLayoutManager: LinearLayoutManager
    private val scrollDelayMillis = 250L
    internal var userDomain: UserDomain? = null
    /**
     * Message 0 scrolls to the last item. Once layout has run, it scrolls again with an offset of
     * list height minus item height, so the item's bottom meets the list's bottom; a 1000px list
     * and a 300px item give an offset of 700.
     */
    var handler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                val mVisibleItem = adapter.adapterItemCount - 1
                linearLayoutManager.scrollToPositionWithOffset(mVisibleItem, 0)
                recycler?.post(Runnable {
                    val mVisibleView = linearLayoutManager.findViewByPosition(mVisibleItem)
                    Logger.e("ChatLog", recycler.measuredHeight.toString() + "========" + mVisibleView?.measuredHeight)
                    if (mVisibleView == null) {
                        return@Runnable
                    }
                    linearLayoutManager.scrollToPositionWithOffset(
                        mVisibleItem,
                        (recycler.measuredHeight - (mVisibleView.measuredHeight))
                    )
                })
            }
        }
    }

    /**
     * Seconds of the last recording, kept as text for the voice payload.
     */
    private var audioDuration = "0"
    private var compressPath = ""
    private var serviceMember: UserDomain? = null
    /**
     * The entry most recently sent by the user; `resultSendMsg` writes the server id into
     * whichever entry this holds when the reply arrives.
     */
    var sendDomain: OnlineServiceInfoDomain? = null
    /**
     * The image entry waiting for its upload; `resultUpload` fills in its content.
     */
    private var imgSendDomain: OnlineServiceInfoDomain? = null
    private var sendStr = ""
    /**
     * The same list instance is handed to the adapter in `setMyAdapter`, so changes here show
     * after a notify call.
     */
    internal var dataList: MutableList<OnlineServiceInfoDomain> = ArrayList()
    private val REQUEST_CODE_VIDEO = 20
    var filePath = "" //文件路径
    /**
     * `playPosition` of -1 means no voice message is playing.
     */
    internal var adapter: MsgOnlineServiceListAdapter = MsgOnlineServiceListAdapter()
    var isSingLe = true //单击
    private var invokeParam: InvokeParam? = null

    /**
     * `goActivity` starts the screen from the app context. The type codes are the values stored in
     * each entry's `messageType`.
     */
    companion object {
        fun goActivity() {
            val liveChatIndent = Intent(UiUtil.context, OnlineServiceActivity::class.java)
            UiUtil.startActivity(liveChatIndent)
        }

        val MSG_TYPE_YY = "YY"
        val MSG_TYPE_WZ = "WZ"
        val MSG_TYPE_TP = "TP"
        val MSG_TYPE_SP = "SP"
    }
}
