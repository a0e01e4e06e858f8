/*
 * Immutable value pairing a name, organization id and video count.
 */
package com.pridetro.dance.domain.match

data class MatchBsdwDomain(
    val name: String,
    val organizationId: Int,
    val videoCount: Int
)
