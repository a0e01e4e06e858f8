package com.pridetro.dance.domain.vote

/**
 * 投票
 */
data class VoteDomain(
    //结束时间
    var endDate: String,
    // 投票最多
    var limitNum: Int,
    // 开始时间
    var startDate: String,
    // 状态
    var status: Int,
    // 投票ID
    var voteId: String,
    // 投票图片
    var voteImage: String,
    // 投票名称
    var voteName: String,
)
