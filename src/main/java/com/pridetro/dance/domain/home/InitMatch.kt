/*
 * Two required mutable strings; being a data class gives value equality and copy().
 */
package com.pridetro.dance.domain.home

data class InitMatch(
    var match_id:String,//赛事id
    var name:String//赛事名称
)
