package com.example.cj.videoeditor

import android.content.Context
import java.io.File

/**
 * Set-up of the video recorder/editor: screen size for the camera preview and the folder its
 * recordings are written to. init runs once at app start.
 */
object Constants {

    @JvmField
    var screenWidth = 0

    @JvmField
    var screenHeight = 0

    /** Folder for recorded and edited videos (app-specific storage, created by init). */
    @JvmField
    var videoPath: String = ""

    @JvmStatic
    fun init(context: Context) {
        val metrics = context.resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        val base = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(base, "videoeditor")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        videoPath = dir.absolutePath
    }
}
