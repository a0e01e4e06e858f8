/*
 * Mutable record of four required fields: three strings and an int type.
 */
package com.pridetro.dance.domain.match

data class MatchSecond(
    var matchBackImage: String,
    var matchRule: String,
    var trophy: String,
    var type: Int
)
