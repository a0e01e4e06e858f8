/*
 * Groups a team with its video and snapshot; only memberFocus can be reassigned or left null.
 */
package com.pridetro.dance.domain.home.apply

data class TeamInfoDomain(
    val aliYunVideoSnapShot: AliYunVideoSnapShot,
    val team: Team,
    val video: Video,
    var memberFocus: MemberFocus?
)
