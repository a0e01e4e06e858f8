package com.pridetro.dance.domain.msg

/**
 * One "someone liked your work" message. type: 1 text, 3 video (others are image/moment);
 * dynamicType 2 marks a match product. word is the liked text, null for media.
 */
data class LikeInfoDomain(
    var likeMemberId: Int = 0,
    var nickName: String? = "",
    var image: String? = "",
    var createTime: String? = "",
    var type: Int = 0,
    var dynamicType: Int = 0,
    var videoId: Int = 0,
    var videoMemberId: Int = 0,
    var word: String? = null,
    var videoCoverUrl: String? = null,
    var coverUrl: String? = null,
)
