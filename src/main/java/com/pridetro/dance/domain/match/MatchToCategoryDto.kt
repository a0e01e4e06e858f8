/*
 * Read-only counterpart of MatchToCategory, except that videoCategoryId is held as a String
 * instead of an Int.
 */
package com.pridetro.dance.domain.match

data class MatchToCategoryDto(
    val categoryName: String,
    val matchId: Int,
    val videoCategoryId: String,
)
