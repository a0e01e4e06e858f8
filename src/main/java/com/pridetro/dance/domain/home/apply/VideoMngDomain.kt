/*
 * Holds one video record as a data class of non-null strings and integers, with equals, hashCode,
 * copy and toString generated over every property.
 */
package com.pridetro.dance.domain.home.apply

data class
/**
 * No parameter has a default, so all 22 must be given; each is a var, and changing one after
 * insertion into a HashSet changes its hash.
 */
VideoMngDomain(
    var aliVideoId: String,
    var categoryName: String,
    var coverUrl: String,
    var createTime: String,
    var duration: Int,
    var icon: String,
    var image: String,
    var memberId: Int,
    var name: String,
    var nickName: String,
    var playTimes: Int,
    var teamId: Int,
    var teamName: String,
    var type: Int,
    var videoCategoryId: String ,
    var videoCollectCount: Int,
    var videoCommentCount: Int,
    var videoCoverUrl: String,
    var videoId: String,
    var videoLikeCount: Int,
    var status:Int,
    var videoTitle: String

)
