package com.pridetro.dance.domain.home.apply

import com.pridetro.dance.domain.vote.AliYunVideoStreams
import java.io.Serializable

/**
 * 提交报名
 */
data class ApplyCompSubmitDomain(
    //赛事id
    var matchId: String = "",
    var matchTurnsId: String = "",
    var matchZoneId: String = "",
    //机构id
    var organizationId: String="",
    //团队id
    var teamId: String="",
    //视频分类
    var videoCategoryId: String = "",
    //视频id
    var videoId: String ="",
    //视频类型
    var type: String = "",
    var matchVideoId: String ="",
    //赛事备注
    var schoolRemark: String? ="",
    //阿里云视频id
    var aliVideoId: String="",
    //阿里云视频封面
    var videoCoverUrl: String="",
    //视频标题
    var videoTitle: String="",
    //视频描述
    var remark: String="",
    var aliYunVideoStreams: List<AliYunVideoStreams>?,
    val coverUrl: String,
    var realWidth: Int=-1,
    var realHeight: Int=-1,
):Serializable
