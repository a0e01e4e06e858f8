/*
 * Holds one member's profile fields, all declared as var so callers can change values such as
 * isFocus in place.
 */
package com.pridetro.dance.domain.home.apply

data class MemberBean(
    var createTime: String,
    var image: String,
    var memberId: String,
    var name: String,
    var nickName: String,
    var openId: String,
    var password: String,
    var sex: Int,
    var status: Int,
    var telephone: String,
    var updateTime: String,
    var isFocus: Int
)
