package com.pridetro.dance.domain.home.profile

/**
 * Only createTime can be reassigned; videoCommentId is an Int while other IDs are strings.
 */
data class MyReviewsDomain (
	/**
	 * 创建时间
	 */
	var createTime : String,
	/**
	 * 图片
	 */
	val image : String,
	/**
	 * 会员ID
	 */
	val memberId : String,
	/**
	 * 姓名
	 */
	val name : String,
	/**
	 * 昵称
	 */
	val nickName : String,
	/**
	 * 文字评论
	 */
	val text : String,
	/**
	 * 视频评论主键id
	 */
	val videoCommentId : Int,
	/**
	 * 视频ID
	 */
	val videoId : String,
	/**
	 * 视频标题
	 */
	val videoTitle : String
)
