/*
 * Holds a video's read-only details; unlike UploadVideoDomain, teamId, type and videoCategoryId
 * are integers here, while duration stays a string.
 */
package com.pridetro.dance.domain.home.apply

data class Video(
    val aliVideoId: String,
    val duration: String,
    val isRecommend: Int,
    val memberId: Int,
    val playTimes: Int,
    val status: Int,
    val teamId: Int,
    val type: Int,
    val videoCategoryId: Int,
    val videoCoverUrl: String,
    val videoId: String,
    val videoTitle: String
)
