/*
 * Ranks one VoteVideo and carries its title and two cover URLs; no field accepts null.
 */
package com.pridetro.dance.domain.vote

data class DefultVoteVideoListDomain(
    var coverUrl: String,
    var rank: Int,
    var videoCoverUrl: String,
    var videoTitle: String,
    var voteVideo: VoteVideo
)
