/*
 * Bundles one match with its list of turns; both properties can be reassigned after construction.
 */
package com.pridetro.dance.domain.match

data class MatchTurnsAndInfo(
    var matchTurnsList: List<MatchTurnsDomain>,
    var match: MatchSecond
)
