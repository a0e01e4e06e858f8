/*
 * Holds one member's profile in read-only fields and is Serializable.
 */
package com.pridetro.dance.domain.home.apply

import java.io.Serializable

data class Member(
    val image: String,
    val memberId: Int,
    val name: String,
    val nickName: String,
    val sex: Int,
    val status: Int,
    val telephone: String
) : Serializable
