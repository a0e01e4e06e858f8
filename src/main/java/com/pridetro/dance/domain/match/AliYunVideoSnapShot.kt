/*
 * Read-only record of a video id with its cover URL and creation time, all Strings.
 */
package com.pridetro.dance.domain.match

data class AliYunVideoSnapShot(
    val aliVideoId: String,
    val coverUrl: String,
    val createTime: String
)
