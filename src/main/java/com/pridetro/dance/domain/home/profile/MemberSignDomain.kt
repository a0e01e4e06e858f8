package com.pridetro.dance.domain.home.profile

/**
 * 会员签到天数
 */
data class MemberSignDomain(
    var countDay:Int
)
