package com.pridetro.dance.domain.home.activity

/**
 * 精选教室
 */
class CarefullyChosenDomain(
    var boutiqueModuleId: Int,//模块id
    var boutiqueTitle: String,//模块标题
    var boutiqueDesc: String,//模块描述
    var littleImg: String,//模块icon
    var content: String,//视频描述
    var image: String,//封面图
    var videoCount: Int,//播放量
    var heatCount: Int,//热度
    var likeNum: Int,//点赞数
    var isLike: Int//1：已点赞 0.未点赞
)
