/*
 * Lets a subclass pick a video from the device's media store and receive its file path and display
 * size through a callback. Launching a pick intent leads to onActivityResult, which resolves the
 * returned URI to a file path and then reads metadata on a background thread. That thread fills
 * the path, width and height fields and then posts to the UI thread. There a video over the length
 * limit gets a toast, and any other video goes to the callback registered through
 * setChooseVideoCallback.
 */
package com.aldelin.framework.activity

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import android.text.TextUtils
import com.aldelin.framework.listener.ChooseVideoCallback
import com.aldelin.framework.listener.PermissionHandler
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.PermissionUtils
import com.aldelin.framework.utils.ToastUtils
import java.io.File

abstract class BaseChooseVideoActivity<P : BasePresenter<*>> : BaseCameraActivity<P>() {

    private var mChooseVideoCallback: ChooseVideoCallback? = null
    /**
     * The same code launches the picker and is matched in onActivityResult, so results from other
     * requests are ignored here.
     */
    private var mReqCode = 102
    private var mVideoHeight = 0 // 视频的高
    private var mVideoWidth = 0 // 视频的宽度
    /**
     * Multiplied by 1000 before comparing with the estimated duration in milliseconds, so the
     * limit is 360,000 ms.
     */
    private val mMaxSecond = 360 // 视频最大时长(秒)
    /**
     * An empty string marks a failed lookup, and each new result overwrites it.
     */
    private var mVideoPath = ""

    protected fun startChooseVideo(reqCode: Int) {
        // Any exception thrown while launching the picker is caught and dropped, so the caller
        // sees neither a picker nor a message.
        try {
            chooseVideo()
        } catch (e: Exception) {
        }
    }

    private fun checkPermission() {
        // When granted, this opens the picker. When denied, it shows a toast built from the
        // refused permissions.
        requestPermission(arrayOf(permission.CAMERA, permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE), object : PermissionHandler() {
            override fun onGranted() {
                chooseVideo()
            }

            override fun onDenied(activity: Activity, permissions: Array<String>) {
                ToastUtils.show(activity, PermissionUtils.getPermissionTips(activity, permissions))
            }
        })
    }

    fun startChooseVideo() {
        startChooseVideo(mReqCode)
    }

    private fun chooseVideo() {
        // Asks the system to let the user choose one item from the external video collection; the
        // answer arrives in onActivityResult.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, mReqCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Calling super first keeps the base classes' handling of their own request codes.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == mReqCode) {
            Logger.e("LHF", "视频选择 = $mReqCode")
            // A cancelled pick or a result without a URI is ignored with no message.
            if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                //得到视频的首先要从内容提供者中把对应的数据给查出来用Cursor
                val uri = data.data
                val resolver = contentResolver
                val cursor = resolver.query(uri!!, null, null, null, null)
                cursor!!.moveToFirst()
                try {
                    // If the DATA column is absent, getColumnIndexOrThrow throws, and the path is
                    // reset to empty so the check below stops with a toast.
                    mVideoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                } catch (e: Exception) {
                    mVideoPath = ""
                    Logger.e("LHF", "选择视频出错了 = " + e.message)
                } finally {
                    cursor.close()
                }

                if (TextUtils.isEmpty(mVideoPath)) {
                    showToast("视频解析失败,请重试")
                    return
                }
                val retriever = MediaMetadataRetriever()
                // Metadata is read on a worker thread, and results are handed back through
                // runOnUiThread.
                Thread(
                    Runnable {
                        try {
                            retriever.setDataSource(mVideoPath)
                            val file = File(mVideoPath)
                            val size = file.length()

                            // 估算视频时长(毫秒) = (文件大小 * 8) / 码率 * 1000
                            val bitrate = java.lang.Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!)
                            // For example, a 10,000,000-byte file at a bitrate of 2,000,000 gives
                            // 10,000,000 × 8 × 1000 / 2,000,000 = 40,000 ms.
                            val duration = size * 8 * 1000 / bitrate
                            val original_width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!)
                            val original_height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!)
                            val rotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                            // A rotation of "90" or "270" swaps width and height; any other
                            // value, including null, keeps the stored order.
                            if ("90" == rotate || "270" == rotate) {
                                mVideoHeight = original_width
                                mVideoWidth = original_height
                            } else {
                                mVideoWidth = original_width
                                mVideoHeight = original_height
                            }
                            runOnUiThread {
                                if (duration > mMaxSecond * 1000) {
                                    showToast("上传的视频过长,请重新选择")
                                    return@runOnUiThread
                                }
                                // Without a registered callback, a valid selection is silently
                                // dropped.
                                if (mChooseVideoCallback != null && !TextUtils.isEmpty(mVideoPath)) {
                                    mChooseVideoCallback!!.chooseVideoCallback(mVideoPath, mVideoWidth, mVideoHeight)
                                }
                            }
                        } catch (e: Exception) {
                            // Missing metadata (null hit by !!), an unparsable number or a zero
                            // bitrate all land here and show the failure toast.
                            Logger.e("LHF", "视频选择错误 = " + e.message)
                            runOnUiThread { showToast("视频解析失败,请重试") }
                        } finally {
                            // Runs on every path, so the retriever is released after success or
                            // failure.
                            retriever.release()
                        }
                    }).start()
            }
        }
    }

    /**
     * Must be called before a result arrives for the chosen video to be delivered.
     */
    protected fun setChooseVideoCallback(callback: ChooseVideoCallback) {
        mChooseVideoCallback = callback
    }

}
