/*
 * Carries one course's data, including live-room and price fields; only six fields have defaults,
 * so callers must pass courseId and everything from content onward.
 */
package com.pridetro.dance.domain.home.course

data class CourseDomain(
    var courseId: Long,
    var classType: String = "",
    var title: String = "",
    var img: String = "",
    var remark: String = "",
    val detail: String? = "",
    var contentCount: Int = 0,
    val content: String,
    var finish: Int,
    var courseContentId: Long,
    var reserveStatus: Int,
    var liveRoomBeginTime: String,
    var liveRoomStatus: Int,
    var reserveNum: Long,
    var watchNum: Long,
    var liveRoomId: Int,

    var price: String,
    var coverImgUrl: String,
    var appLiveRouter: String,
    var wxLiveRouter: String,
    var groupImgUrl: String,
)
