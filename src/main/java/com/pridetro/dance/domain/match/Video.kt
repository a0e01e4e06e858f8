/*
 * Holds one video's ids, counters and integer codes as immutable values.
 */
package com.pridetro.dance.domain.match

/**
 * duration is a String, so it must be parsed before any arithmetic.
 */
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
    val videoId: Int,
    val videoTitle: String
)
