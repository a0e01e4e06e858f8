package com.pridetro.dance.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.ToastUtils
import com.bumptech.glide.Glide
import com.pridetro.dance.create.ImageFileUtils

/**
 * Saves a picture from a URL into the phone's gallery: Glide fetches it into its cache on a
 * background thread, then ImageFileUtils copies it into the camera folder.
 */
object DownloadPictureUtil {

    @JvmStatic
    fun downloadPicture(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val appContext = context.applicationContext
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            try {
                val file = Glide.with(appContext).downloadOnly().load(url).submit().get()
                mainHandler.post { ImageFileUtils.saveToGallery(appContext, file) }
            } catch (e: Exception) {
                Logger.e("DownloadPictureUtil", "download failed: ${e.message}")
                mainHandler.post { ToastUtils.show(appContext, "下载失败") }
            }
        }.start()
    }
}
