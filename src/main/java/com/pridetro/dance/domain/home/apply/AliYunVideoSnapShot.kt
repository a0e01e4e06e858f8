package com.pridetro.dance.domain.home.apply

/**
 * 阿里云videoId和视频快照
 */
data class AliYunVideoSnapShot(
    val aliVideoId:String,
    val coverUrl:String
)
