/*
 * Mutable record of one vote; its dates and times stay unparsed strings, and its status is an
 * integer.
 */
package com.pridetro.dance.domain.vote

data class Vote (
    var createTime : String,
    var endDate : String,
    var limitNum : Int,
    var startDate : String,
    var status : Int,
    var updateTime : String,
    var voteId : Int,
    var voteImage : String,
    var voteName : String
)
