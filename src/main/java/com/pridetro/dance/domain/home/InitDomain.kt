/*
 * Bundles the home init data, nesting update, match, banner and tab objects beside scalar
 * settings.
 */
package com.pridetro.dance.domain.home

/**
 * Only the two Int flags default to 0; the four gift and exit strings and grayTopicStatus may be
 * null, and every field must be supplied.
 */
data class  InitDomain (
    var updateVersionApp: UpdateVersionApp,//更新相关
    var bannerImageList: MutableList<BannerDomain>,
    var match:InitMatch,
    var tabButtonList:MutableList<TabDomain>,
    var afterVideoTime:Long,
    var cacheTime:String,
    var shoudShowNewYearTheme: Int = 0,
    var openSendGiftStatus: Int = 0,
    var sendGiftTitle: String?,//礼物描述
    var exitMsg: String?,//退出展示信息
    var exitBut: String?,//退出展示按钮
    var exitRouter: String?,//退出跳转
    var randomId: String,
    var grayTopicStatus: Int?,
)
