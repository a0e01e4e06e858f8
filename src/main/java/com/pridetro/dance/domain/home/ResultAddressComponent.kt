package com.pridetro.dance.domain.home

/**
 * 地址详情
 */
data class ResultAddressComponent(
    var city: String,
    var direction: String,
    var distance: String,
    var district: String,
    var province: String,
    var street: String,
    var street_number: String
)
