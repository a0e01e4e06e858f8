/*
 * Serializable data record linking a video id to its cover image URL.
 */
package com.pridetro.dance.domain.vote

import java.io.Serializable

data class AliYunVideoSnapShot(
    var aliVideoId: String,
    var coverUrl: String
): Serializable
