/*
 * Seven mutable Strings: organization, video category and match zone as ids and names, plus a
 * school remark.
 */
package com.pridetro.dance.domain.match

data class ApplyCompSecond(
    var organizationId: String,
    var videoCategoryName: String,
    var organizationName: String,
    var videoCategoryId: String,
    var matchZoneName: String,
    var matchZoneId: String,
    var schoolRemark: String
)
