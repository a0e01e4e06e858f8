package com.pridetro.dance.domain.home

/**
 * @description: 首页底部导航
 */
@kotlin.Deprecated("2021.05.18：主页面底部导航改为固定样式，后期有改动会重新发版，不再考虑可配置化，对应的app初始化接口也废弃了")
data class TabDomain(var dictLabel: String, var dictValue: String, var dictType: String)
