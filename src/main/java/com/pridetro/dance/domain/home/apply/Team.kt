/*
 * Holds one team's details as read-only properties, with its ids stored as Int and compared by
 * value.
 */
package com.pridetro.dance.domain.home.apply

data class Team(
    val address: String,
    val createMemberId: Int,
    val districtId: Int,
    val icon: String,
    val introduce: String,
    val provinceId: Int,
    val teamId: Int,
    val teamName: String,
    val videoId: Int,
    val zoneId: Int
)
