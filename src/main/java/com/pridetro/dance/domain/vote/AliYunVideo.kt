/*
 * Serializable data record pairing a video id with its file URL and size.
 */
package com.pridetro.dance.domain.vote

import java.io.Serializable

data class AliYunVideo(
    var aliVideoId: String,
    var fileUrl: String,
    var size: Int
): Serializable
