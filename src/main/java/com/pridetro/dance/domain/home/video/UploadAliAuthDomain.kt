/*
 * Holds the request id, upload address, upload auth and video id as four read-only Strings.
 */
package com.pridetro.dance.domain.home.video

data class UploadAliAuthDomain(
    val requestId: String,
    val uploadAddress: String,
    val uploadAuth: String,
    val videoId: String
)
