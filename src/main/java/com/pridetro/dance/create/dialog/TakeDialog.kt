/*
 * Dialog offering photo, video or cancel that carries topic and team context into the release
 * screens. Callers get it from newInstance, set it up with the chained setters, then show it. Each
 * button first requests a permission set that depends on the API level, and hands the result to
 * CameraPermissionCallback or RecordPermissionCallback. A captured photo comes back through the
 * base camera callback and a recorded video through an RxBus RecordVideoEvent; both open a release
 * activity with the same extras and dismiss the dialog. Release-success events only set a flag,
 * and onResume dismisses the dialog once that flag is set.
 */
package com.pridetro.dance.create.dialog

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import com.aldelin.framework.dialog.BaseCameraDialogFragment
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.listener.CameraCallback
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.create.activity.ReleaseImageTextActivity
import com.pridetro.dance.create.activity.ReleaseVideoActivity
import com.pridetro.dance.create.bean.RecordVideoEvent
import com.pridetro.dance.create.bean.ReleaseVideoEvent
import com.pridetro.dance.create.bean.resp.ReleaseImageEvent
import com.pridetro.dance.utils.PermissionHelper
import io.reactivex.disposables.Disposable

class TakeDialog : BaseCameraDialogFragment() {

    /**
     * The value is forwarded unchanged as the isTeamTopic extra, and calling with no argument
     * resets it to 0. Like every setter here it returns this so calls can be chained.
     */
    public fun setIsTeamTopic(isTeamTopic: Int = 0): TakeDialog {
        this.isTeamTopic = isTeamTopic
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance(): TakeDialog {
            return TakeDialog()
        }
    }

    public fun setIsFromTeamDetails(isFromTeamDetails: Boolean): TakeDialog {
        this.isFromTeamDetails = isFromTeamDetails
        return this
    }

    /**
     * Each context field keeps its default unless its setter is called before showing, and is
     * copied into both release intents.
     */
    private var isFromTeamDetails: Boolean = false

    private var mShowTeam: Boolean = false

    fun setShowTeam(showTeam: Boolean): TakeDialog {
        mShowTeam = showTeam
        return this
    }

    private var mTeamId: String = ""
    fun setTeamId(teamId: String): TakeDialog {
        mTeamId = teamId
        return this
    }

    private var isTeamTopic: Int = 0

    private var mTeamName: String = ""
    fun setTeamName(teamName: String): TakeDialog {
        mTeamName = teamName
        return this
    }

    private var mTopicId: Int = 0
    fun setTopicId(topicId: Int): TakeDialog {
        mTopicId = topicId
        return this
    }

    private var mTopicTitle: String = ""
    fun setTopicTitle(topicTitle: String): TakeDialog {
        mTopicTitle = topicTitle
        return this
    }

    /**
     * A release that finishes while another screen covers the dialog only sets the flag, so the
     * dismissal waits for this resume. The state-loss variant avoids an exception when state was
     * already saved.
     */
    override fun onResume() {
        super.onResume()
        if (mReleaseSuccess) {
            dismissAllowingStateLoss()
        }
    }


    /**
     * Applies a dim amount of 0.9 and setShowBottom(true) as side effects before the base class
     * inflates the returned layout.
     */
    override fun intLayoutId(): Int {
        setDimAmount(0.9f)
        setShowBottom(true)
        return R.layout.dialog_take
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        var takePhoto = holder?.getView(R.id.takephoto) as TextView?
        takePhoto?.click {
            // From API 33 (TIRAMISU) the three READ_MEDIA_* permissions replace the storage pair.
            // For example, on API 34 the list is CAMERA plus three media entries, four in all.
            val permissions = arrayListOf<String>()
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

            // The callback keeps this dialog so that a grant can call startCamera on it.
            PermissionHelper.requestPermission(
                requireActivity(),
                CameraPermissionCallback(this),
                permissions
            )
        }
        var takeVideo = holder?.getView(R.id.takevideo) as TextView?
        takeVideo?.setOnClickListener {

            // Video adds RECORD_AUDIO at every level, and below 33 also MODIFY_AUDIO_SETTINGS.
            // That gives five permissions both at API 33 and up and below it.
            val permissions = arrayListOf<String>()
            permissions.add(Manifest.permission.CAMERA)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Logger.e("LHF", ">= 33")
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
                permissions.add(Manifest.permission.RECORD_AUDIO)
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissions.add(Manifest.permission.RECORD_AUDIO)
                permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                // This check only logs and adds no permission.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    Logger.e("LHF", "< 30")
                }
            }
            PermissionHelper.requestPermission(
                requireActivity(),
                RecordPermissionCallback(this),
                permissions
            )
        }

        var cancel = holder?.getView(R.id.cancel) as TextView?
        cancel?.setOnClickListener {
            // 销毁
            Logger.e("LHF", "cancel")
            dismiss()
        }
        // Receives the captured image path; reqCode is not used. The path goes in through a
        // Bundle, and the same context extras as the video path are added one by one.
        setCameraCallback(object : CameraCallback {
            override fun onCameraCallback(imgPath: String, reqCode: Int) {
                val intent = Intent(context, ReleaseImageTextActivity::class.java)
                val bundle = Bundle()
                bundle.putString("imgPath", imgPath)
                intent.putExtras(bundle)
                intent.putExtra("topicId", mTopicId)
                intent.putExtra("topicTitle", mTopicTitle)
                intent.putExtra("teamId", this@TakeDialog.mTeamId)
                intent.putExtra("teamName", mTeamName)
                intent.putExtra("showTeam", mShowTeam)
                intent.putExtra("isFromTeamDetails", isFromTeamDetails)
                intent.putExtra("isTeamTopic", isTeamTopic)
                startActivity(intent)
                // Qualified so the call targets the dialog rather than the anonymous callback
                // object.
                this@TakeDialog.dismiss()
            }

        })
        // The Disposable is kept so onDestroyView can unsubscribe. If the dialog is detached,
        // activity!! throws, and the catch turns that or a failed launch into a log line.
        recordVideo = RxBus.getInstance().register(
            RecordVideoEvent::class.java
        ) { videoBean ->
            try {
                val intent = Intent(activity!!, ReleaseVideoActivity::class.java)
                intent.putExtra("videoPath", videoBean.videoPath)
                intent.putExtra("topicId", mTopicId)
                intent.putExtra("topicTitle", mTopicTitle)
                intent.putExtra("teamId", mTeamId)
                intent.putExtra("teamName", mTeamName)
                intent.putExtra("showTeam", mShowTeam)
                intent.putExtra("isFromTeamDetails", isFromTeamDetails)
                intent.putExtra("isTeamTopic", isTeamTopic)
                startActivity(intent)
                // The state-loss variant is used because the event can arrive after state has been
                // saved.
                dismissAllowingStateLoss()
            } catch (e: Exception) {
                Logger.e("LHF", "e = ${e.message}")
            }
        }
        // Neither release event dismisses directly; onResume acts on the flag they set.
        releaseImageSuccess = RxBus.getInstance().register(
            ReleaseImageEvent::class.java
        ) {
            mReleaseSuccess = true
        }
        releaseVideoSuccess = RxBus.getInstance().register(
            ReleaseVideoEvent::class.java
        ) {
            mReleaseSuccess = true
        }
    }

    /**
     * The lateinit fields are read here, so convertView must have run first or this throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recordVideo.dispose()
        releaseVideoSuccess.dispose()
        releaseImageSuccess.dispose()
    }

    /**
     * Set by the RxBus release events and read in onResume. It is never reset.
     */
    private var mReleaseSuccess: Boolean = false
    /**
     * Assigned in convertView and disposed in onDestroyView.
     */
    private lateinit var recordVideo: Disposable
    private lateinit var releaseImageSuccess: Disposable
    private lateinit var releaseVideoSuccess: Disposable


}
