package com.pridetro.dance.domain.msg

/**
 * One message of the online service chat. postMessages is the text, or JSON of an
 * ImgDomain/AudioDomain depending on messageType. welcomMsgType 1 marks a local welcome line;
 * question holds the common questions shown with the welcome.
 */
data class OnlineServiceInfoDomain(
    var chatServiceMessId: String? = null,
    var fromMemberId: String? = null,
    var headerImage: String? = null,
    var messageType: String? = null,
    var postMessages: String? = null,
    var createTime: String? = null,
    var welcomMsgType: Int = 0,
    var question: List<OnlineServiceWelcomMsgDomain.Question>? = null,
)
