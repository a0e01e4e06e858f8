package com.pridetro.dance.domain.home

import java.io.Serializable

//抽取信息
data class DrawUserInfo(
    var drawUserId: Int,//用户抽奖id
    var memberId: Int,//用户id
    var activeInfoId: Int,//活动id
    var userDrawNum: Int,//用户总抽奖次数
    var whereFrom: Int,//抽奖次数来源
    var status: Int,
    var remark: String,
    var createTime: String,
    var updateTime: String,
    var drawPicUrl: String,
    var getPrizePicUrl: String,
    var continuePicUrl: String
) : Serializable
