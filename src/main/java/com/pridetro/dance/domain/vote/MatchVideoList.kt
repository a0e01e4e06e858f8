package com.pridetro.dance.domain.vote

import java.io.Serializable

/**
 * Only rank may be null; every other field must be supplied at construction.
 */
data class MatchVideoList(
    //创建时间
    var createTime: String,
    //比赛id
    var matchId: Int,
    //比赛轮次
    var matchTurnsId: Int,
    //赛事视频id
    var matchVideoId: Int,
    //赛区id
    var matchZoneId: Int,
    //赛事方
    var organizationId: Int,
    //排名
    var rank: String?,
    //分数
    var score: Double,
    //参赛队
    var teamId: Int,
    //修改时间
    var updateTime: String,
    //参赛种类id
    var videoCategoryId: Int,
    //参赛视频id
    var videoId: Int
) : Serializable
