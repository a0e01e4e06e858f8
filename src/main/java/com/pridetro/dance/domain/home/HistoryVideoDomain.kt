/*
 * Holds one video watch-history record as mutable properties, with the equals, hashCode, toString
 * and copy members Kotlin generates for data classes.
 */
package com.pridetro.dance.domain.home

/**
 * No property has a default, so every value must be passed in; type is declared Any and accepts
 * any non-null object.
 */
data class HistoryVideoDomain(
    var aliVideoId: String,
    var coverUrl: String,
    var createTime: String,
    var duration: String,
    var icon: String,
    var image: String,
    var lookMemberId: Int,
    var lookVideoHistoryId: Int,
    var memberId: Int,
    var name: String,
    var nickName: String,
    var playTimes: Int,
    var teamId: Int,
    var teamName: String,
    var type: Any,
    var updateTime: String,
    var videoCategoryId: Int,
    var videoCoverUrl: String,
    var videoId: String,
    var videoTitle: String
)
