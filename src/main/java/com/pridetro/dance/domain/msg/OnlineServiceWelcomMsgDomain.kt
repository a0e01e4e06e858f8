package com.pridetro.dance.domain.msg

import com.pridetro.dance.domain.profile.UserDomain

/**
 * Welcome of the online service: the greeting lines, common questions, the service member and
 * how often (ms) to poll for new messages.
 */
data class OnlineServiceWelcomMsgDomain(
    var pollingTime: Long = 0,
    var toMember: UserDomain? = null,
    var leadings: List<Leading>? = null,
    var questions: List<Question>? = null,
) {
    data class Leading(var content: String? = "")

    data class Question(var content: String? = "", var router: String? = "")
}
