package com.pridetro.dance.domain.home

/**
 * @description:app最新版本信息
 */
data class UpdateVersionApp(
    var updateVersionAppId: Int,
    var appLimitVersion: String,

    var versionText: String,
    var appUpdateInfo: String,
    var url: String,
    var appSize: String,
    var uploadLimitDuration: Int,
    var systemType: String,
    var createTime: String,
    var updateTime: String,
    var status: String,
    var isUpdate: Int,


    var guideImageUrl: String,
    var guideVideoUrl:String

)
