package com.pridetro.dance.domain.msg

/**
 * Payload of getMsgUnReadNum, kept in MyApplication.unReadMsgNumDomain: the member's unread notices.
 */
data class UnReadMsgNumDomain(
    var unReadNum: Int = 0,
)
