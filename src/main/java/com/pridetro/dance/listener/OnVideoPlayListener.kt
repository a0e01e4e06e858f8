/*
 * Reports the playback state of a video by id, with its position and duration.
 */
package com.pridetro.dance.listener

interface OnVideoPlayListener {

    fun onStateNormal(videoId:Int, position:Long, duration:Long)

    fun onPlayEnd(videoId:Int, position:Long, duration:Long)
}
