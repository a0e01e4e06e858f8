/*
 * Shows a full-screen bottom dialog that starts one of several ways to create a post. Callers
 * first set topic and team context through chained setters, then show the dialog. `convertView`
 * wires each button: the text, image-text and video buttons copy that context into intent extras
 * for a release activity, and the take button passes it to the registered listeners. The
 * image-frame button asks for camera and media permissions, then offers camera or gallery through
 * an action sheet. Both lead to one `PictureSelector` callback that opens the image-frame screen
 * with the picked file's path.
 */
package com.pridetro.dance.create.dialog

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView

import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.BasePermissionDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.PermissionUtils
import com.aldelin.framework.utils.SharePreferenceUtils
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.utils.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.create.activity.ReleaseImageTextActivity
import com.pridetro.dance.create.activity.ReleaseTextActivity
import com.pridetro.dance.create.activity.ReleaseVideoActivity
import com.pridetro.dance.dialog.ActionSheetDialog
import com.pridetro.dance.domain.home.InitDomain
import com.pridetro.dance.support.ImageFileCompressEngine
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.PermissionHelper
import com.pridetro.dance.views.GlideEngine

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class CreateDialog : BasePermissionDialogFragment() {
    companion object {
        /**
         * Takes no arguments; all context is supplied afterwards through the setters, each of
         * which returns this so calls can be chained.
         */
        @JvmStatic
        fun newInstance(): CreateDialog = CreateDialog()
    }

    /**
     * Optional; when null, the take button only dismisses the dialog, unless a team listener is
     * set.
     */
    private var mListener: Listener? = null
    private lateinit var mIvText: ImageView
    private lateinit var mIvImg: ImageView
    private lateinit var mIvVideo: ImageView
    private lateinit var mIvTake: ImageView
    private lateinit var mIvFrame: ImageView
    /**
     * The topic and team fields are read only when a button is tapped or a picture returns, so
     * setters called any time before that take effect.
     */
    private var mTopicId: Int = 0
    private var mTopicTitle: String = ""
    private var mTeamId: String = ""
    private var mTeamName: String = ""
    private var mShowTeam: Boolean = false
    private var mClickTeamListener: ClickTeamListener? = null
    private var isFromTeamDetails = false
    /**
     * Kept as an Int, not a Boolean, and passed through unchanged as the `isTeamTopic` extra.
     */
    private var isTeamTopic = 0
    /**
     * Calling with no argument resets the value to 0.
     */
    fun setIsTeamTopic(isTeamTopic: Int = 0): CreateDialog {
        this.isTeamTopic = isTeamTopic
        return this
    }
    fun setIsFromTeamDetails(isFromTeamDetails: Boolean): CreateDialog {
        this.isFromTeamDetails = isFromTeamDetails
        return this
    }
    fun setShowTeam(showTeam: Boolean): CreateDialog {
        mShowTeam = showTeam
        return this
    }

    fun setTeamId(teamId: String): CreateDialog {
        mTeamId = teamId
        return this
    }

    fun setTeamName(teamName: String): CreateDialog {
        mTeamName = teamName
        return this
    }

    fun setTopicId(topicId: Int): CreateDialog {
        mTopicId = topicId
        return this
    }

    fun setTopicTitle(topicTitle: String): CreateDialog {
        mTopicTitle = topicTitle
        return this
    }

    /**
     * Besides returning the layout, this sets the dialog height and bottom placement, so those
     * settings are in place before the view is built.
     */
    override fun intLayoutId(): Int {
        setHeight(calcHeight().toInt())
        setShowBottom(true)
        return R.layout.dialog_create
    }

    /**
     * `findView` must run before `initImg`, because `initImg` writes to the lateinit image views
     * that `findView` assigns.
     */
    override fun convertView(holder: ViewHolder, dialog: BaseDialogFragment) {
        initDataCollect()
        findView(holder)
        initImg()
        // The badge shows until the image-frame button has been tapped once, because that tap
        // stores true under this same key.
        if (SharePreferenceUtils.getBoolean(requireActivity(), "key_image_frame_new_flag", false)) {
            holder.getView<View>(R.id.iv_add_image_frame_flag).gone()
        } else {
            holder.getView<View>(R.id.iv_add_image_frame_flag).visible()
        }
        holder.getView<View>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        // The three release buttons send the same seven extras under the same keys and differ only
        // in the target activity.
        holder.getView<View>(R.id.ivReleaseText).setOnClickListener {
            val intent = Intent(context, ReleaseTextActivity::class.java)
            intent.putExtra("topicId", mTopicId)
            intent.putExtra("topicTitle", mTopicTitle)
            intent.putExtra("teamId", mTeamId)
            intent.putExtra("teamName", mTeamName)
            intent.putExtra("showTeam", mShowTeam)
            intent.putExtra("isFromTeamDetails", isFromTeamDetails)
            intent.putExtra("isTeamTopic", isTeamTopic)
            startActivity(intent)
            dismiss()
        }
        holder.getView<View>(R.id.ivReleaseImgAndText).setOnClickListener {
            val intent = Intent(context, ReleaseImageTextActivity::class.java)
            intent.putExtra("topicId", mTopicId)
            intent.putExtra("topicTitle", mTopicTitle)
            intent.putExtra("teamId", mTeamId)
            intent.putExtra("teamName", mTeamName)
            intent.putExtra("showTeam", mShowTeam)
            intent.putExtra("isFromTeamDetails", isFromTeamDetails)
            intent.putExtra("isTeamTopic", isTeamTopic)
            startActivity(intent)
            dismiss()
        }
        holder.getView<View>(R.id.ivReleaseVideo).setOnClickListener {
            val intent = Intent(context, ReleaseVideoActivity::class.java)
            intent.putExtra("topicId", mTopicId)
            intent.putExtra("topicTitle", mTopicTitle)
            intent.putExtra("teamId", mTeamId)
            intent.putExtra("teamName", mTeamName)
            intent.putExtra("showTeam", mShowTeam)
            intent.putExtra("isFromTeamDetails", isFromTeamDetails)
            intent.putExtra("isTeamTopic", isTeamTopic)
            startActivity(intent)
            dismiss()
        }
        // Both listeners are called when present, the topic one first, so a caller may register
        // either or both.
        holder.getView<View>(R.id.ivToTake).setOnClickListener {
            mListener?.onClickTake(mTopicId, mTopicTitle)
            mClickTeamListener?.onClickTake(mTeamId, mTeamName)
            dismiss()
        }
        // 画框上传
        holder.getView<View>(R.id.iv_add_image_frame).setOnClickListener {
            // The flag is saved and the badge hidden before the permission check, so the badge
            // stays gone even if permission is then denied.
            SharePreferenceUtils.putBoolean(requireActivity(), "key_image_frame_new_flag", true)
            holder.getView<View>(R.id.iv_add_image_frame_flag).gone()
            checkPermission()
        }
    }

    /**
     * Only these five buttons are kept as fields, because `initImg` may replace their images.
     */
    private fun findView(holder: ViewHolder) {
        mIvText = holder.getView(R.id.ivReleaseText)
        mIvImg = holder.getView(R.id.ivReleaseImgAndText)
        mIvVideo = holder.getView(R.id.ivReleaseVideo)
        mIvTake = holder.getView(R.id.ivToTake)
        mIvFrame = holder.getView(R.id.iv_add_image_frame)
    }

    private fun initImg() {
        // With no init data, or a theme flag other than 1, the images from the layout stay in
        // place.
        val init: InitDomain? = Config.getInit()
        if (init != null) {
            if (init.shoudShowNewYearTheme == 1) {
                mIvText.setImageDrawable(getCompatDrawable(R.drawable.img_release_text_year))
                mIvImg.setImageDrawable(getCompatDrawable(R.drawable.img_release_img_year))
                mIvVideo.setImageDrawable(getCompatDrawable(R.drawable.img_release_video_year))
                mIvTake.setImageDrawable(getCompatDrawable(R.drawable.img_release_to_take_year))
                mIvFrame.setImageDrawable(getCompatDrawable(R.drawable.iv_add_image_frame_year))
            }
        }
    }

    /**
     * Camera is always requested. API 33 (TIRAMISU) and above adds the three READ_MEDIA
     * permissions; older versions add read and write external storage instead.
     */
    private fun checkPermission() {
        val permissionList: MutableList<String> = ArrayList()
        permissionList.add(Manifest.permission.CAMERA)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Logger.e("LHF", ">= 33")
            permissionList.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO)
            permissionList.add(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        PermissionHelper.requestPermission(
                requireActivity(),
                object : RequestCallback {
                    override fun onResult(
                            allGranted: Boolean,
                            grantedList: List<String>,
                            deniedList: List<String>
                    ) {
                        // The chooser opens only when every requested permission is granted;
                        // otherwise a toast built from the denied list is shown.
                        if (allGranted) {
                            showChooseImageDialog()
                        } else {
                            ToastUtils.show(activity, PermissionUtils.getPermissionTips(requireContext(), deniedList.toTypedArray()))
                        }
                    }
                },
                permissionList
        )
    }

    /**
     * Shown in the child fragment manager, so the sheet belongs to this dialog. Each item adds one
     * to its counter on `mDataActionBean` before opening the picker.
     */
    private fun showChooseImageDialog() {
        ActionSheetDialog.newInstance()
                .addSheetItem(
                        "拍照片", getCompatColor(R.color.color22),
                        object : ActionSheetDialog.OnItemClickListener {
                            override fun onItemClick() {
                                mDataActionBean?.camera = mDataActionBean?.camera!!.plus(1)
                                startCamera()
                            }
                        }
                )
                .addSheetItem(
                        "手机相册中选取", getCompatColor(R.color.color22),
                        object : ActionSheetDialog.OnItemClickListener {
                            override fun onItemClick() {
                                mDataActionBean?.gallery = mDataActionBean?.gallery!!.plus(1)
                                startGallery()
                            }
                        }
                )
                .show(
                        childFragmentManager
                )
    }

    /**
     * Shared by camera and gallery, so both lead to the same image-frame screen; only the first
     * result is used.
     */
    private val callback = object : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>?) {
            result?.let {
                // A compressed copy is preferred. For example, a null or empty `compressPath`
                // falls back to the original `path`, and a non-empty one is used as is.
                val path = if (result[0]!!.compressPath.isNullOrEmpty()) {
                    result[0]!!.path
                } else {
                    result[0]!!.compressPath
                }
                // Forwards the same topic and team context as the release buttons, except the
                // team-details and team-topic values.
                CommonUtils.openImageFrameActivity(requireContext(), path, mTopicId, mTopicTitle, mTeamId, mTeamName, mShowTeam)
                // Any exception from dismissing here is caught and dropped, so opening the next
                // screen is not undone by a failure to close this one.
                kotlin.runCatching {
                    dismissAllowingStateLoss()
                }
            }
        }

        // Cancelling the picker does nothing, so the dialog stays open for another choice.
        override fun onCancel() {

        }

    }

    /**
     * Camera capture uses the compress engine but sets no image engine or UI style, unlike the
     * gallery path.
     */
    private fun startCamera(){
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(ImageFileCompressEngine())
                .forResult(callback)
    }

    /**
     * Minimum and maximum are both 1, so the callback receives exactly one image from this path.
     */
    private fun startGallery() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(CommonUtils.createSelectMainStyle())
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setCompressEngine(ImageFileCompressEngine())
                .forResult(callback)
    }

    /**
     * Runs on every dismissal, whether from close, a release button, take or a picked image, so
     * the collected data is submitted once per dialog close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        addDataCollect()
    }

    fun setListener(l: Listener): CreateDialog {
        mListener = l
        return this
    }

    fun setClickTeamListener(l: ClickTeamListener): CreateDialog {
        mClickTeamListener = l
        return this
    }

    /**
     * Returns the full screen height as a Double, and `intLayoutId` truncates it back to Int; for
     * example, 2340 becomes 2340.0 and then 2340 again.
     */
    private fun calcHeight(): Double {
        return SizeUtils.getScreenHeight(context) * 1.0
    }

    /**
     * Receives topic context when the take button is tapped.
     */
    interface Listener {
        fun onClickTake(topicId: Int, topicTitle: String)
    }

    /**
     * Receives team context from the same take button; it is independent of `Listener`, and both
     * can be set.
     */
    interface ClickTeamListener {
        fun onClickTake(teamId: String, teamName: String)
    }
}
