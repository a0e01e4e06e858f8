/*
 * Holds a video category's display name and id string, both reassignable after construction.
 */
package com.pridetro.dance.domain.home

data class VideoCategoryDomain(
    var categoryName: String,
    var videoCategoryId: String
)
