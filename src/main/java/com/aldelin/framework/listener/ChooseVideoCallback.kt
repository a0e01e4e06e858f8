package com.aldelin.framework.listener

/**
 * Receives the path, width and height of a chosen video.
 */
interface ChooseVideoCallback {
    fun chooseVideoCallback(videoPath: String, videoWidth: Int, videoHeight: Int)
}
