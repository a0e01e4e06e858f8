/*
 * Mutable triple of optional parts; first defaults to an empty string, the others to null.
 */
package com.pridetro.dance.domain.match

data class MatchDetailFullDomain(
    var first: String?= "",
    var seconde: MatchVideoListDomain?= null,
    var third: MatchBsdwDomain?= null
)
