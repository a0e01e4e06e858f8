/*
 * Plays a looping guide video in a dialog, with the address taken from the app's init config, and
 * lets the user pause, resume or close it. convertView reads the config, binds the views and
 * starts playback. It also makes a tap toggle playback, sets looping once the video is prepared,
 * and handles errors without a prompt. Only the exit icon stops playback and tells the listener
 * before the dialog closes.
 */
package com.pridetro.dance.dialog

import android.net.Uri
import android.widget.ImageView
import android.widget.VideoView
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.pridetro.dance.R
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.kt.click

class NewVideoGuideDialog : BaseDialogFragment() {

    /**
     * 组件
     * */
    private lateinit var mVideoView: VideoView
    private lateinit var mIvExit: ImageView

    private var guideImage = ""
    private var guideVideo = ""


    private var mListener: Listener? = null

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // Both addresses are read again from Config each time the view is built.
        guideImage = Config.getInit().updateVersionApp.guideImageUrl ?: ""
        guideVideo = Config.getInit().updateVersionApp.guideVideoUrl ?: ""

        holder?.let {
            mVideoView = it.getView(R.id.videoView)
            mIvExit = it.getView(R.id.iv_exit)

            mIvExit.click {
                mVideoView.stopPlayback()
                mListener?.onDismiss()
                dismiss()
            }

            val uri = Uri.parse(guideVideo)
            mVideoView.setVideoURI(uri)
            mVideoView.requestFocus()
            mVideoView.start()


            // A tap pauses or resumes, depending on whether the video is playing at that moment.
            mVideoView.click {
                if (mVideoView.isPlaying)
                    mVideoView.pause()
                else
                    mVideoView.start()
            }



            // Looping is set once the video is prepared, because the MediaPlayer is only handed
            // over at that point.
            mVideoView.setOnPreparedListener {
                it?.let {
                    it.isLooping = true
                }
            }


            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not call its completion listener.
            mVideoView.setOnErrorListener { _, _, _ ->
                // 视为已处理，不弹出系统错误提示
                true
            }
        }


    }

    /**
     * Returns this so the call can be chained after newInstance; the listener's onDismiss runs
     * only from the exit icon.
     */
    fun setListener(listener: Listener): NewVideoGuideDialog {
        mListener = listener
        return this
    }


    override fun intLayoutId(): Int {
        return R.layout.dialog_new_video_guide
    }

    companion object {
        @JvmStatic
        fun newInstance(): NewVideoGuideDialog {
            return NewVideoGuideDialog()
        }
    }

    interface Listener {
        fun onDismiss()

    }
}
