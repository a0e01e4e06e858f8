package com.pridetro.dance.domain.profile

/**
 * @Desc :提现权限判断
 */
data class CashOutAuthDomain(
    var msg: String,
    var headerImage: String,
    var max: String,
    var limit: String,
    var falg: String,
    var type: Int,
    var message: String
)
