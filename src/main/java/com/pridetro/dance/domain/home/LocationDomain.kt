package com.pridetro.dance.domain.home

/**
 * 经纬度
 */
data class LocationDomain(
    var nation: String,
    var province: String,
    var city: String,
    var lat: String,
    var lon: String
)
