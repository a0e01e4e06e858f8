/*
 * Describes one team-member entry and implements Serializable, so Java serialization of it
 * succeeds only if Member is serializable too.
 */
package com.pridetro.dance.domain.home.apply

import java.io.Serializable

data class TeamMngListDomain(
    val isLeader: Int,
    val member: Member,
    val memberId: Int,
    val status: Int,
    val teamId: String,
    val teamMemberId: String
) : Serializable
