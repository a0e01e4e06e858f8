/*
 * Holds one video comment's author details, text, ids and counts as an immutable value compared by
 * content.
 */
package com.pridetro.dance.domain.home

data class VideoCommentsDomain(
    val childVideoCommentItems: List<VideoCommentsDomain>,
    val image: String,
    val memberId: Int,
    val name: String,
    val nickName: String,
    val parentId: String?,
    val text: String,
    val createTime: String,
    val videoCommentId: String,
    val courseCommentId: String,
    val videoId: Int,
    val videoCommentCount: Int,
    val commCount: Int
)
