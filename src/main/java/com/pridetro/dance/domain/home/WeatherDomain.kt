package com.pridetro.dance.domain.home

/**
 *@desc 天气的网络请求返回的信息
 */
data class WeatherDomain(
    var code: Int,
    var msg: String,
    var data: WeatherDataDomain
)
