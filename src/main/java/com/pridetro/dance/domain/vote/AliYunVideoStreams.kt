package com.pridetro.dance.domain.vote

import com.pridetro.dance.index.bean.resp.VideoAdvertBean
import java.io.Serializable

/**
 * 视频信息
 */
data class AliYunVideoStreams(
    var aliVideoId: String,
    var aliVideoStreamsId: Int,
    var bitrate: Double,
    var definition: String,
    var definitionName: String,
    var duration: Double,
    var fileUrl: String,
    var format: String,
    var fps: Double,
    var height: Int,
    var jobId: String,
    var size: Int,
    var width: Int,
    var preVideoAdvert: VideoAdvertBean?,
    var afterVideoAdvert: VideoAdvertBean?,
    var currentPlay: String?
): Serializable
