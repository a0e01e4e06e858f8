/*
 * Immutable member points record; points and timestamps are stored as strings.
 */
package com.pridetro.dance.domain.home.profile

data class MyScoreDomain (

	val createTime : String,
	val description : String,
	val memberId : Int,
	val memberPointId : Int,
	val points : String,
	val updateTime : String
)
