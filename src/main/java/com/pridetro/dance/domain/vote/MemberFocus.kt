package com.pridetro.dance.domain.vote

import java.io.Serializable

/**
 * @param memberFocusId(int)：主键id
 * @param focusType(String)：关注类型
 * @param objectId(String)：关注对象表的主键id
 * @param focusUse(String)：人员关注表
 * @param createTime(String)：创建时间
 * @param updateTime(String)：更新时间
 * @param memberId(String)：用户ID
 */
data class MemberFocus (
    var memberFocusId: Int,
    var focusType: String,
    var objectId: String,
    var focusUse: String,
    var createTime: String,
    var updateTime: String,
    var memberId: String
) : Serializable
