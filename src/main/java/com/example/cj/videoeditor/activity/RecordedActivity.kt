package com.example.cj.videoeditor.activity

import android.content.Intent
import android.hardware.Camera
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.cj.videoeditor.Constants
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.ui.base.UiUtil
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Camera recorder: shows the back camera's preview and records a video (H.264 + AAC in MP4) into
 * the folder Constants.init set up. The record button starts recording, a second tap stops it; the
 * finished file is then handed back and the screen closes. Leaving the screen while recording drops
 * the clip.
 *
 * Here the path goes back to the screen that opened the recorder, as EventMessage(its class,
 * "EVENT_VIDEO_PATH", path) on EventBus; subclasses hand it back another way (onVideoRecorded).
 */
@Suppress("DEPRECATION")
open class RecordedActivity : AppCompatActivity(), SurfaceHolder.Callback {

    private var mCamera: Camera? = null
    private var mCameraId = 0
    private var mOrientation = 90
    private var mHolder: SurfaceHolder? = null
    private var mRecorder: MediaRecorder? = null
    private var mOutput: RandomAccessFile? = null
    private var mVideoFile: File? = null
    private var mStartTime = 0L
    private lateinit var mTvTime: TextView
    private lateinit var mIvRecord: ImageView
    private val mHandler = Handler(Looper.getMainLooper())
    private val mTimeTick = object : Runnable {
        override fun run() {
            mTvTime.text = formatTime(SystemClock.elapsedRealtime() - mStartTime)
            mHandler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recorded)
        mTvTime = findViewById(R.id.tv_recorded_time)
        mIvRecord = findViewById(R.id.iv_recorded_record)
        findViewById<SurfaceView>(R.id.sv_recorded_preview).holder.addCallback(this)
        findViewById<View>(R.id.tv_recorded_cancel).setOnClickListener { finish() }
        mIvRecord.setOnClickListener {
            if (mRecorder == null) startRecord() else stopRecord()
        }
    }

    override fun onResume() {
        super.onResume()
        openCamera()
    }

    override fun onPause() {
        super.onPause()
        if (mRecorder != null) {
            releaseRecorder()
            mVideoFile?.delete()
            mVideoFile = null
        }
        releaseCamera()
    }

    /**
     * Called with the finished file's path just before the screen closes.
     */
    protected open fun onVideoRecorded(path: String) {
        val caller = intent.getStringExtra(EXTRA_CALLER) ?: return
        @Suppress("UNCHECKED_CAST")
        EventBus.getDefault().post(EventMessage(Class.forName(caller) as Class<Any>, "EVENT_VIDEO_PATH", path))
    }

    private fun openCamera() {
        if (mCamera != null) return
        try {
            mCameraId = backCameraId()
            val camera = Camera.open(mCameraId)
            mOrientation = cameraOrientation()
            camera.setDisplayOrientation(mOrientation)
            mCamera = camera
            mHolder?.let { startPreview(it) }
        } catch (e: RuntimeException) {
            Toast.makeText(this, R.string.recorder_camera_failed, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun releaseCamera() {
        mCamera?.stopPreview()
        mCamera?.release()
        mCamera = null
    }

    private fun backCameraId(): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return id
        }
        return 0
    }

    /**
     * Degrees the back camera's image is turned to show upright on the current screen rotation;
     * the recording is tagged with the same angle. A camera that reports no info is taken as
     * mounted the usual way (90).
     */
    private fun cameraOrientation(): Int {
        if (mCameraId >= Camera.getNumberOfCameras()) return 90
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(mCameraId, info)
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return (info.orientation - degrees + 360) % 360
    }

    private fun startPreview(holder: SurfaceHolder) {
        val camera = mCamera ?: return
        try {
            camera.setPreviewDisplay(holder)
            camera.startPreview()
        } catch (e: IOException) {
            Toast.makeText(this, R.string.recorder_camera_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mHolder = holder
        startPreview(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mHolder = null
        mCamera?.stopPreview()
    }

    private fun startRecord() {
        val camera = mCamera ?: return
        val dir = File(Constants.videoPath.ifEmpty { filesDir.absolutePath })
        dir.mkdirs()
        val file = File(dir, "VID_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".mp4")
        val recorder = MediaRecorder()
        try {
            val output = RandomAccessFile(file, "rw")
            mOutput = output
            camera.unlock()
            recorder.setCamera(camera)
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            videoSize(camera)?.let { recorder.setVideoSize(it.width, it.height) }
            recorder.setVideoFrameRate(VIDEO_FRAME_RATE)
            recorder.setVideoEncodingBitRate(VIDEO_BIT_RATE)
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOrientationHint(mOrientation)
            recorder.setOutputFile(output.fd)
            mHolder?.let { recorder.setPreviewDisplay(it.surface) }
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            recorder.release()
            closeOutput()
            camera.lock()
            file.delete()
            Toast.makeText(this, R.string.recorder_failed, Toast.LENGTH_SHORT).show()
            return
        }
        mRecorder = recorder
        mVideoFile = file
        mStartTime = SystemClock.elapsedRealtime()
        mIvRecord.isSelected = true
        mHandler.post(mTimeTick)
    }

    private fun stopRecord() {
        val recorder = mRecorder ?: return
        val file = mVideoFile
        // stop() throws when no data was recorded yet (a tap right after the start).
        val recorded = try {
            recorder.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        releaseRecorder()
        mVideoFile = null
        if (recorded && file != null) {
            onVideoRecorded(file.absolutePath)
            finish()
        } else {
            file?.delete()
            Toast.makeText(this, R.string.recorder_too_short, Toast.LENGTH_SHORT).show()
        }
    }

    private fun releaseRecorder() {
        mHandler.removeCallbacks(mTimeTick)
        mRecorder?.release()
        mRecorder = null
        closeOutput()
        mCamera?.lock()
        mIvRecord.isSelected = false
        mTvTime.text = formatTime(0)
    }

    private fun closeOutput() {
        try {
            mOutput?.close()
        } catch (e: IOException) {
        }
        mOutput = null
    }

    /**
     * The largest size the camera records at, up to 720p. A null list from getSupportedVideoSizes
     * means video uses the preview sizes.
     */
    private fun videoSize(camera: Camera): Camera.Size? {
        val params = camera.parameters
        val sizes = params.supportedVideoSizes ?: params.supportedPreviewSizes ?: return null
        return sizes.filter { Math.max(it.width, it.height) <= MAX_VIDEO_SIDE }
            .maxByOrNull { it.width * it.height }
    }

    private fun formatTime(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    companion object {
        private const val EXTRA_CALLER = "EXTRA_CALLER"
        private const val VIDEO_FRAME_RATE = 30
        private const val VIDEO_BIT_RATE = 3 * 1024 * 1024
        private const val MAX_VIDEO_SIDE = 1280

        /**
         * Opens the recorder from the current screen, which gets the recorded path back as
         * "EVENT_VIDEO_PATH". isCreateTeamCourse tells whether the video is for a team course; the
         * recording itself is the same either way.
         */
        @JvmStatic
        fun goActivity(isCreateTeamCourse: Boolean) {
            val intent = Intent(UiUtil.getContext(), RecordedActivity::class.java)
            MyApplication.getInstance().activity?.let { intent.putExtra(EXTRA_CALLER, it.javaClass.name) }
            intent.putExtra("isCreateTeamCourse", isCreateTeamCourse)
            UiUtil.startActivity(intent)
        }
    }
}
