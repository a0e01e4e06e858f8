/*
 * Bundles one video with its member, team, category, streams and head and tail ads into one
 * Serializable record; serializing succeeds only if every nested type is Serializable too.
 */
package com.pridetro.dance.domain.vote

import java.io.Serializable

data class VoteDetVideoDomain (
    var aliYunVideo : AliYunVideo,
    var aliYunVideoSnapShot : AliYunVideoSnapShot,
    var aliYunVideoStreamsList : List<AliYunVideoStreams>,
    var member : Member,
    var team : Team,
    var video : Video,
    var matchList : List<MatchList>?,
    var videoLike : TempLike?,
    var videoCollect : TempLike?,
    var memberFocus : MemberFocus?,
    var videoCategory: VideoCategory,
    var matchVideoList: List<MatchVideoList>?,
    var teamId: Int,
    var headVideoAdver : VideoAdver,
    var tailVideoAdver : VideoAdver
) : Serializable
