package com.pridetro.dance.domain.vote

import java.io.Serializable

/**点赞
 * @param memberId：微友ID
 * @param videoLikeId：点赞ID
 * @param videoCollectId：收藏ID
 * @param videoId：视频ID
 * @param createTime：创建时间
 * @param updateTime：更新时间
* */
data class TempLike (
    var memberId: String?,
    var videoLikeId: String?,
    var videoCollectId: String?,
    var videoId: String?,
    var createTime: String?,
    var updateTime: String?
) : Serializable
