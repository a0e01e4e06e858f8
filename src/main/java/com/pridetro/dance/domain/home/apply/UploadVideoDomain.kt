/*
 * Holds a video upload's details in mutable properties with defaults, so any can be assigned after
 * construction; realWidth and realHeight start at -1.
 */
package com.pridetro.dance.domain.home.apply

data class UploadVideoDomain(
    var aliVideoId:String = "",
    var teamId: String = "0",
    var type: String = "1",
    var videoCategoryId: String = "",
    var videoCoverUrl: String = "",
    var videoTitle: String = "",
    var remark: String = "",

    var videoId:String = "",
    var realWidth:Int = -1,
    var realHeight:Int = -1
)
