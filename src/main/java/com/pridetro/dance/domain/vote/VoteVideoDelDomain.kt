package com.pridetro.dance.domain.vote

import java.io.Serializable

/**
 * 视频选择对象
 */
data class VoteVideoDelDomain(
    // 排行
    var rank: Int,
    // 视频ID
    var videoId: Int,
    // 视频编号
    var videoNumber: String,
    // VoteID
    var voteId: Int,
    // 投票数
    var voteNum: Int,
):Serializable
