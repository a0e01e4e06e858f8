package com.pridetro.dance.domain.match

/**
1、	coverUrl (封面地址)
2、	createTime (创建时间)
3、	icon (头像)
4、	matchVideoId (比赛作品ID)
5、	playTimes (播放次数)
6、	teamId (队伍ID)
7、	teamName (队伍名称)
8、	videoCoverUrl (作品封面)
9、	videoId (作品id)
10、	videoTitle (作品标题)
11、  image 图片
12、  nickName 昵称
13、  name 姓名
14、 memberId 会员id
 */
data class MatchVideoListDomain(
    val coverUrl: String,
    val createTime: String,
    val icon: String,
    val matchVideoId: Int,
    val playTimes: Int,
    val teamId: String,
    val teamName: String,
    val videoCoverUrl: String,
    val videoId: String,
    val videoTitle: String,
    val image: String,
    val nickName: String,
    val name: String,
    val memberId: String
)
