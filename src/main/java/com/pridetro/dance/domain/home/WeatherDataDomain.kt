package com.pridetro.dance.domain.home

/**
 *@desc 天气的数据信息
 */
data class WeatherDataDomain(
    var temp: Int,
    var iconUrl: String,
    var weatherUrl: String
)
