/*
 * Holds a team's data, with most ids as Int, and is Serializable.
 */
package com.pridetro.dance.domain.home.apply

import java.io.Serializable

/**
 * Every field must be given, since none has a default.
 */
data class HomeApplyDomain(
    var address: String,
    var createMemberId: Int,
    var districtId: Int,
    var icon: String,
    var introduce: String,
    var provinceId: Int,
    var teamId: String,
    var teamName: String,
    var videoId: Int,
    var zoneId: Int
) : Serializable
