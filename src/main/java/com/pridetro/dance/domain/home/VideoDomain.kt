/*
 * Holds one video record with its ids, cover and image URLs, uploader and team details, play and
 * interaction counts, Int focus and like flags, streams, size, file URL and source; every field
 * before the stream list has a default, but the last five must be passed.
 */
package com.pridetro.dance.domain.home

import com.pridetro.dance.domain.vote.AliYunVideoStreams

/**
 * As a data class, equals, hashCode and copy cover every constructor property, and all but fileUrl
 * are var, so changing a field alters the hash of an instance already stored in a set or map.
 */
data class VideoDomain(
    var empty: Boolean = false,
    var aliVideoId: String = "",
    var coverUrl: String = "",
    var createTime: String = "",
    var duration: Int = 0,
    var icon: String = "",
    var image: String = "",
    var memberId:Int = 0,
    var name: String = "",
    var nickName: String = "",
    var playTimes: Int = 0,
    var teamId: Int = 0,
    var teamName: String = "",
    var organizationName: String = "",
    var type: Int = 0,
    var videoCategoryId: Int = 0,
    var videoCollectCount: Int = 0,
    var videoCommentCount: Int = 0,
    var videoShareCount: Int = 0,
    var videoCoverUrl: String = "",
    var videoId: String = "",
    var videoLikeCount: Int = 0,
    var videoTitle: String = "",
    var isMemberFocus: Int = 0,
    var isTeamFocus: Int = 0,
    var isLike: Int = 0,//是否点赞
    var aliYunVideoStreamsList: List<AliYunVideoStreams>,

    var width:Int,
    var height:Int,
    val fileUrl: String?,
    var source:Int
)
