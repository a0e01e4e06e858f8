/*
 * Plain mutable record whose fields, all set through the constructor, describe one entry;
 * memberFocusId and focusEach alone may be null.
 */
package com.pridetro.dance.domain.msg

class FansInfoDomain (
    var videoLikeId: String,
    var videoId: String,
    var focusMemberId: String,
    var teamId: String,
    var createTime: String,
    var updateTime: String,
    var isRead: Int,
    var memberFocusId: String?,
    var nickName: String,
    var status: String,
    var image: String,
    var videoCoverUrl: String,
    var coverUrl: String,
    var focusEach: String?
)
