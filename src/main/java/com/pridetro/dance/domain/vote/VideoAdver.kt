package com.pridetro.dance.domain.vote

/**
 * Unlike Video, this is not Serializable; every field is required.
 */
data class VideoAdver(
    var aliVideoId: String,
    var title: String,
    var jumpTime: Int,
    var advertJumpUrl: String,
    var fileUrl: String
)
