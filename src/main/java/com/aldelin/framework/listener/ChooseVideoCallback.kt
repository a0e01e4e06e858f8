/*
 * Callback interface that receives a chosen video's path together with its width and height.
 */
package com.aldelin.framework.listener

fun interface ChooseVideoCallback {
    fun chooseVideoCallback(videoPath: String, videoWidth: Int, videoHeight: Int)
}
