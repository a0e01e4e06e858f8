/*
 * Holds one video entry with its play, like, comment and collect counts, covers, and publishing
 * member and team details; every field is mutable and has no default.
 */
package com.pridetro.dance.domain.home

/**
 * type is declared Any, so callers must check its runtime type before use.
 */
data class CollectVideoDomain(
    var aliVideoId: String,
    var collectMemberId: Int,
    var coverUrl: String,
    var createTime: String,
    var duration: String,//	时长
    var icon: String,//队伍头像
    var image: String,//会员头像
    var memberId: Int,//发布会员id
    var name: String,//队伍简称
    var nickName: String,//会员名字
    var playTimes: Int,
    var teamId: Int,//发布团队id
    var teamName: String,//队伍名称
    var type: Any,
    var updateTime: String,
    var videoCategoryId: Int,
    var videoCollectCount: Int,
    var videoCollectId: Int,
    var videoCommentCount: Int,
    var videoCoverUrl: String,//封面图
    var videoId: String,
    var videoLikeCount: Int,
    var videoTitle: String,//标题
)
