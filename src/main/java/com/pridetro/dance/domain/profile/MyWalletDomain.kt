/*
 * Carries one wallet entry: member ids, a source code, BigDecimal money, and note, status, remark
 * and time strings.
 */
package com.pridetro.dance.domain.profile

import java.math.BigDecimal

data class MyWalletDomain(
    var purseMemberId: Int,
    var memberId: Int,
    var whereFrom: Int,
    var money: BigDecimal,
    var noteInfo: String,
    var status: String,
    var createTime: String,
    var updateTime: String,
    var remark: String,
)
