/*
 * Holds one mutable record linking a scored video to its match, zone, organization, team and
 * category, with timestamps and optional stream entries.
 */
package com.pridetro.dance.domain.vote

/**
 * Only aliVideoId and remark have defaults, so callers must pass every other field, even the
 * nullable schoolRemark and aliYunVideoStreams.
 */
data class EditVoteDomain(
    var categoryName: String,
    var createTime: String,

    var matchId: String,
    var matchTurnsId: String,
    var matchVideoId: String,
    var matchZoneId: String,
    var matchZoneName: String,
    var organizationId: String,
    var organizationName: String,
    var schoolRemark: String?,

    var score: Double,

    var teamId: String,

    var teamName: String,
    var updateTime: String,
    var videoCategoryId: String,
    var videoId: String,
    var videoTitle: String,
    var videoCoverUrl: String,
    var coverUrl: String,
    var type: String,
    var aliVideoId: String = "",
    var remark: String = "",
    var aliYunVideoStreams: List<AliYunVideoStreams>?
)
