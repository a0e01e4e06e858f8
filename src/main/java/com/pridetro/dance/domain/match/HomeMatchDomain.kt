/*
 * Pairs a Match with its MatchToCategory list; both fields can be reassigned.
 */
package com.pridetro.dance.domain.match

data class HomeMatchDomain (
    var match:Match,/*比赛表*/
    var matchToCategoryList:List<MatchToCategory>/*参赛组别*/
)
