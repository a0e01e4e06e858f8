package com.pridetro.dance.domain.vote

import java.io.Serializable

/**
 * Dates and times are kept as unparsed strings; equality compares all ten fields.
 */
data class MatchList(
        //比赛内容
    var content: String,
    //创建时间
    var createTime: String,
    //比赛结束日期
    var endDate: String,
    //比赛图片
    var image: String,
    //比赛标识
    var matchId: Int,
    //比赛名称
    var name: String,
    //比赛开始日期
    var startDate: String,
    //状态
    var status: Int,
    //修改时间
    var updateTime: String,
    //视频标识
    var videoId: Int
) : Serializable
