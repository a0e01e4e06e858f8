/*
 * Holds one video record's ids, counters, category and two cover URLs; only aliYunVideoStreams is
 * mutable and nullable, so it can be assigned after construction.
 */
package com.pridetro.dance.domain.home.apply.applycomp

import com.pridetro.dance.domain.vote.AliYunVideoStreams

data class ApplyCompVideoDomain(
    val aliVideoId: String,
    val duration: Int,
    val isRecommend: Int,
    val memberId: Int,
    val playTimes: Int,
    val teamId: Int,
    val type: Int,
    val videoCategoryId: Int,
    val videoCoverUrl: String,
    val coverUrl:String,
    val videoId: String,
    val videoTitle: String,
    var aliYunVideoStreams:List<AliYunVideoStreams>?
)
