package com.pridetro.dance.domain.vote

/**
 * Unlike VoteVideoDelDomain, this is not Serializable, and videoId and voteId are strings.
 */
data class VoteVideo(
    // 视频ID
    var videoId: String,
    // 视频编号
    var videoNumber: String,
    // 投票ID
    var voteId: String,
    // 票数
    var voteNum: Int,
    // 参赛ID
    var voteVideoId: Int
)
