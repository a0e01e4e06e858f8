package com.pridetro.dance.domain.vote

import java.io.Serializable

/**
 * Implements Serializable, and no field is transient, so all ten values are written when
 * serialized.
 */
data class Member(
    //头像
    var image: String,
    //用户id
    var memberId: Int,
    //用户姓名
    var name: String,
    //昵称
    var nickName: String,
    //授权码
    var openId: String,
    //密码
    var password: String,
    //性别
    var sex: Int,
    //状态
    var status: Int,
    //手机号
    var telephone: String,
    //机构名
    var organizationName: String) : Serializable
