package com.pridetro.dance.domain.home

/**
 * App 更新信息实体
 */
data class AppUpdateInfo(var titleOne: String, var titleTwo: String, var updateInfo: List<String>)
