/*
 * Immutable holder for a member's focus, fan, like and team counts.
 */
package com.pridetro.dance.domain.home.profile

data class MemberLikesFansDomain (
	/**
	 * 关注数
	 */
	val memberFocusCount : Int,
	/**
	 * 粉丝数
	 */
	val memberFansCount : Int,
	/**
	 * 获赞数
	 */
	val memberFansLike : Int,
	/**
	 * 队伍数
	 */
	val memberTeamCount : Int
)
