/*
 * Holds one video record: its Alibaba Cloud id, duration, review status, owning member and team,
 * category, cover and title, and its play, comment, like and share counts.
 */
package com.pridetro.dance.domain.vote

import java.io.Serializable

/**
 * No property has a default, so every value must be supplied when the object is built.
 */
data class Video(
    // 阿里云视频id
    var aliVideoId: String,
    // 时长
    var duration: Int,
    // 是否推荐视频
    var isRecommend: Int,
    // 会员id
    var memberId: Int,
    // 播放量
    var playTimes: Int,
    // 审核状态
    var status: Int,
    // 战队id
    var teamId: Int,
    // 视频类型
    var type: Int,
    // 视频分类id
    var videoCategoryId: Int,
    var videoCoverUrl: String,
    var videoId: String,
    var videoTitle: String,
    var createTime: String,
    var remark: String,
    var coverUrl: String,
    var videoCommentCount: Int,
    var videoLikeCount: Int,
    var videoShareCount: Int
) : Serializable
