package com.pridetro.dance.domain.home

import java.io.Serializable

/**
 * 我的推广抽奖 VO
 */
data class DrawChanceDomain(
    val type: Int,
    var message: String,
    var drawUserInfo: DrawUserInfo,
): Serializable {
}
