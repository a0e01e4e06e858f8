/*
 * Groups flags, text fields and an optional EditVoteDomain into one mutable value.
 */
package com.pridetro.dance.domain.match

import com.pridetro.dance.domain.vote.EditVoteDomain

/**
 * Every field is nullable, so each flag can be null as well as true or false.
 */
data class MyMatchTurnsInfo(
    var popupWindowFlag: Boolean?,
    var isJoinTurnsFlag: Boolean?,
    var unableJoin: String?,
    var matchVideoInfo: EditVoteDomain?,
    var popupWindowInfo: String?,
    var judgeThisTurnsQualification: Boolean?
)
