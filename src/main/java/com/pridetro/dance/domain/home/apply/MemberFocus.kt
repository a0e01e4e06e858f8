/*
 * Wraps one memberFocusId string in a data class, so two instances are equal when their ids match.
 */
package com.pridetro.dance.domain.home.apply

data class MemberFocus(
    val memberFocusId: String
)
