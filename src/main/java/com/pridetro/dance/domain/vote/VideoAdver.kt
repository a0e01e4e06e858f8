package com.pridetro.dance.domain.vote

import java.io.Serializable

/**
 * Serializable like Video, so the detail object that holds it can be written; every field is
 * required.
 */
data class VideoAdver(
    var aliVideoId: String,
    var title: String,
    var jumpTime: Int,
    var advertJumpUrl: String,
    var fileUrl: String
) : Serializable
