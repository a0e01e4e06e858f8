package com.pridetro.dance.domain.home.activity

/**
 *@desc 首页的活动
 */
data class ActivityDomain(
    var matchId: Int,
    var name: String,
    var content: String,
    var image: String,
    var startDate: String,
    var endDate: String,
    var createTime: String,
    var updateTime: String,
    var status: Int,
    var type: Int,
    var matchBackImage: String,//比赛的背景图
    var trophy: String,//奖杯数目
    var matchRule: String,//比赛原则
    var extraLimit: String,//年龄限制，身高限制
    var matchClass: String,//参赛作品的年龄和级别
    var extraParam: String,//评分规则
    var productionType: String,//参赛作品的舞蹈类型
    var peopleCounting: Int,//报名人数
)
