/*
 * Bundles a MatchDto with its category list, video and snapshot.
 */
package com.pridetro.dance.domain.match

data class MatchInfoDomain(
    val aliYunVideoSnapShot: AliYunVideoSnapShot,
    val match: MatchDto,
    val matchToCategoryList: List<MatchToCategoryDto>,
    val video: Video
)
