package com.pridetro.dance.domain.vote

import java.io.Serializable

/**团队
 * @param teamId：团队主键id
* @param teamName：组织名称
* @param introduce：组织简介
* @param address：联系地址
* @param createMemberId：创建人员id
* @param zoneId：区域id
*@param provinceId：省
 *@param districtId：区
 *@param icon：地区背景
 *@param videoId：视频id
* */
data class Team (
    var address: String,
    var createMemberId: Int,
    var districtId: Int,
    var icon: String?,
    var introduce: String,
    var provinceId: Int,
    var teamId: Int,
    var teamName: String,
    var videoId: Int,
    var zoneId: Int
):Serializable
