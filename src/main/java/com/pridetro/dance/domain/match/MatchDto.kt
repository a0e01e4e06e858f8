/*
 * Immutable match record; unlike Match, matchId is a String and type is non-null.
 */
package com.pridetro.dance.domain.match

data class MatchDto(
    val content: String,
    val endDate: String,
    val image: String,
    val matchId: String,
    val name: String,
    val startDate: String,
    val status: Int,
    val type: Int,
    val videoId: Int
)
