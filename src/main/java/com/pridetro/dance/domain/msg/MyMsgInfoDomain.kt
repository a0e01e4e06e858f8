package com.pridetro.dance.domain.msg

/**
 * One system message of "my messages". readed 1 means read; buttonType and exterior (JSON)
 * describe the optional button, routeUrl where a tap leads.
 */
data class MyMsgInfoDomain(
    var sumId: Int = 0,
    var sysMessageId: Int = 0,
    var readed: Int = 0,
    var messageTitle: String = "",
    var message: String = "",
    var createTime: String = "",
    var picUrl: String = "",
    var routeUrl: String = "",
    var buttonType: Int = 0,
    var buttonTitle: String? = "",
    var exterior: String = "",
)
