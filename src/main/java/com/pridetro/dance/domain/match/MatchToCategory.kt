/*
 * Mutable holder tying one match id to a category name and an integer video category id.
 */
package com.pridetro.dance.domain.match

data class MatchToCategory(
    var categoryName : String,
    var matchId : Int,
    var videoCategoryId: Int,
)
