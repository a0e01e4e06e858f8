/*
 * Describes one turn of a match, with its times and turn ids as plain strings; only status and
 * matchVoteLink can be reassigned after construction.
 */
package com.pridetro.dance.domain.match

data class MatchTurnsDomain(
    val createTime: String,
    val isOpenRank: Int,
    val matchId: Int,
    val matchTurnsId: String,
    val matchTurnsName: String,
    val memberIsUse:Int,
    val turnsId:String,
    val updateTime:String,
    var status: Int,
    val startTime: String,
    val matchTurnsStatusName:String,
    val endTime:String,
    val showingStartTime:String,
    var matchVoteLink : String
)
