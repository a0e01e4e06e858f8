/*
 * Holds one team's fields as mutable strings, ids and times included.
 */
package com.pridetro.dance.domain.home.apply

/**
 * The defaults let it be built with no arguments.
 */
data class CreateTeamDomain(
    var address: String = "",
    var createMemberId: String = "",
    var createTime: String = "",
    var districtId: String = "",
    var icon: String = "",
    var introduce: String = "",
    var provinceId: String = "",
    var teamId: String = "",
    var teamName: String = "",
    var updateTime: String = "",
    var videoId: String = "",
    var zoneId: String = ""
)
