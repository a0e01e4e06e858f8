package com.pridetro.dance.domain.msg

/**
 * One "someone commented on your work" message. commentType 0 is a work comment, otherwise a
 * course comment (courseId/courseContentId/courseCommentId). parentId is "0" or empty for a
 * first-level comment.
 */
data class MsgCommentInfoDomain(
    var commMemberId: Int = 0,
    var nickName: String? = "",
    var image: String? = "",
    var text: String? = "",
    var createTime: String? = "",
    var type: Int = 0,
    var dynamicType: Int = 0,
    var commentType: Int = 0,
    var videoId: Int = 0,
    var videoMemberId: Int = 0,
    var videoCommentId: Int = 0,
    var parentId: String? = null,
    var word: String? = null,
    var videoCoverUrl: String? = null,
    var coverUrl: String? = null,
    var courseId: Int = 0,
    var courseContentId: Int = 0,
    var courseCommentId: Int = 0,
)
