/*
 * Mutable match record; type is nullable while every other field is required.
 */
package com.pridetro.dance.domain.match

data class Match(
    var content: String,
    var endDate: String,
    var image: String,
    var matchId: Int,
    var name: String,
    var startDate: String,
    var status: Int,
    var type: Int?,
    var videoId: Int
)
