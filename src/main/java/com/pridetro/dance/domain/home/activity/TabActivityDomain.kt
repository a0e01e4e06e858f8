package com.pridetro.dance.domain.home.activity

/**
 * 评鉴活动
 */
data class TabActivityDomain(
    var dictCode: Int,//活动分类id
    var dictLabel: String,//活动名称
    var listClass: String,//tab名称
    var activityList: List<ActivityDomain>?
)
