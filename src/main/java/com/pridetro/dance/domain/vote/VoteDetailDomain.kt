/*
 * Pairs a vote with two integer counts: its vote total and video count.
 */
package com.pridetro.dance.domain.vote

data class VoteDetailDomain (
    var vote : Vote,
    var voteTotalNum : Int,
    var voteVideoCount : Int
)
