/*
 * Holds the state of a match sign-up form in one process-wide object, and fills it from an
 * existing entry when that entry is opened for editing. Either setData overload picks an image or
 * video path by product type. The private save helpers then copy ids, titles, team, zone,
 * organization and media details into the shared fields. The image helpers also parse the stored
 * image JSON into the shared picture list. Some fields are only overwritten when the source has a
 * value, and the picture list is only appended to, so clear() must run before another entry is
 * loaded.
 */
package com.pridetro.dance.match.matchcenter.mvp.presenters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia
import com.pridetro.dance.create.bean.ReqImgJsonBean
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpCategoriesBean

object MatchSignUpHelper {
    /**
     * Reset to 0 by clear(); none of the loaders here set it.
     */
    var length = 0
    /**
     * Shared list that the image loaders append to and only clear() empties; loading the same
     * image entry twice without clearing doubles its pictures.
     */
    val imagePathList = ArrayList<LocalMedia>()
    var videoLocalPath = "" //本地视频路径
    var videoCategoryId: Int = 0 //分类
    var productType: Int = 0 //作品类型
    var productTypeExt: Int = 0 //作品类型

    /**
     * Set to true by both setData overloads and back to false only by clear().
     */
    var isEditor = false
    var schoolName = ""
    var categoriesBean: SignUpCategoriesBean? = null
    var productName = ""    //作品名称
    var productRemarks = ""    //参赛品简介
    var authorName = ""    //作者名称
    var mVideoFramePath = "" //本地缩略图路径
    var organizationId = "" // 0=个人，组织ID=组织
    var teacher = ""    //老师名字
    var videoId = "" // 视频文件Id
    var videoNetPath = "" // 远端视频地址
    var videoRealWidth = 0 //远端视频宽度
    var videoRealHeight = 0 //远端视频高度
    /**
     * Starts at 360, and clear() restores 360 rather than 0; none of the loaders change it.
     */
    var videoDuration = 360 // 时长
    var aliVideoId = "" // 阿里中的id
    var matchTurnsId = 0 // 赛事轮次Id

    var matchVideoId = "" // 视频参赛id
    var matchZoneId = ""    //赛区
    var teamId = ""    //团队Id
    var imageId = ""    //图片id
    var matchProductBean: MatchProductBean? = null

    var imageJson = "" // 图片类  对象
    var imageWith = 0
    var imageHeight = 0
    var imageUrl = ""
    var templateGroupId = ""

    /**
     * Loads a feed entry for editing and also records its productType. Type 2 goes to the image
     * path and 3 to the video path. Type 0 is decided by the video: an entry with a video whose
     * videoId is 15 loads as video, while one with no video or videoId 0 loads as image. Any other
     * type only sets productType, matchTurnsId and isEditor.
     */
    fun setData(bean: MomentBean) {
        productType = bean.productType
        matchTurnsId = bean.matchTurnsId
        isEditor = true
        if (bean.productType == 2) { // 图片作品
            saveImage(bean)
        } else if (bean.productType == 3) {
            saveVideoInfo(bean)
        } else if (bean.productType == 0) {
            if (bean.video != null && bean.video.videoId != 0) {
                saveVideoInfo(bean)
            } else {
                saveImage(bean)
            }
        }
    }

    /**
     * Same dispatch as the MomentBean overload, but productType is left as it was; only
     * matchTurnsId, isEditor and the fields from the chosen helper change.
     */
    fun setData(bean: MatchProductBean) {
        matchTurnsId = bean.matchTurnsId
        isEditor = true
        if (bean.productType == 2) { // 图片作品
            saveImage(bean)
        } else if (bean.productType == 3) {
            saveVideoInfo(bean)
        } else if (bean.productType == 0) {
            if (bean.video != null && bean.video.videoId != 0) {
                saveVideoInfo(bean)
            } else {
                saveImage(bean)
            }
        }
    }

    /**
     * Copies a video entry into the shared fields and sets productTypeExt to 4, against 3 for
     * images.
     */
    private fun saveVideoInfo(bean: MatchProductBean) {
        videoCategoryId = bean.videoCategoryId //分类
        productTypeExt = 4 //作品类型

        // Both the local and remote paths take the first stream's fileUrl; with no streams, both
        // keep their earlier values.
        if (bean.video != null && bean.video.aliYunVideoStreams != null && bean.video.aliYunVideoStreams.size > 0) {
            videoLocalPath = bean.video.aliYunVideoStreams[0].fileUrl //本地视频路径
            videoNetPath = bean.video.aliYunVideoStreams[0].fileUrl // 远端视频地址
        }
        if (bean.video != null) {
            mVideoFramePath = bean.video.videoCoverUrl //本地缩略图路径
            // aliVideoId and videoId both come from the same numeric videoId.
            aliVideoId = bean.video.videoId.toString() // 阿里中的id
            videoRealWidth = bean.video.realWidth //远端视频宽度
            videoRealHeight = bean.video.realHeight //远端视频高度
            videoId = bean.video.videoId.toString() // 视频文件Id
            productName = bean.video.videoTitle    //作品名称
            productRemarks = bean.video.brief    //参赛品简介
        }

        matchVideoId = bean.matchVideoId.toString() // 视频参赛id

        // A teamId of 0 leaves the previous teamId in place rather than writing "0"; matchZoneId
        // and teacher below likewise keep their old values when null.
        if (bean.teamId != 0) {
            teamId = bean.teamId.toString()    //团队Id
        }
        if (bean.matchZoneId != null) {
            matchZoneId = bean.matchZoneId    //赛区
        }
        // The numeric id 0 becomes an empty string, so 0 gives "" and 57 gives "57".
        organizationId =
            if (bean.organizationId != 0) bean.organizationId.toString() else "" // 0=个人，组织ID=组织
        if (bean.teacher != null) {
            teacher = bean.teacher
        }
    }

    /**
     * Copies an image entry into the shared fields, then rebuilds the picture list from the
     * entry's stored image JSON.
     */
    private fun saveImage(bean: MatchProductBean) {
        videoCategoryId = bean.videoCategoryId //分类
        productTypeExt = 3

        if (bean.image != null) {
            imageId = bean.image.imageId.toString() //图片id
        }

        matchVideoId = bean.matchVideoId.toString() // 视频参赛id

        if (bean.teamId != 0) {
            teamId = bean.teamId.toString()    //团队Id
        }

        if (bean.matchZoneId != null) {
            matchZoneId = bean.matchZoneId    //赛区
        }

        organizationId =
            if (bean.organizationId != 0) bean.organizationId.toString() else "" // 0=个人，组织ID=组织


        if (bean.image != null) {
            productName = bean.image.imageCont    //作品名称
            productRemarks = bean.image.brief    //参赛品简介
            imageJson = bean.image.imageJson // 图片类  对象
        }

        if (bean.teacher != null) {
            teacher = bean.teacher
        }
        if (bean.image != null) {
            // Parsing runs only for a non-empty string; a null or empty imageJson leaves the
            // picture list and image size untouched.
            if (bean.image.imageJson?.isNotEmpty() == true) {
                val imgBeans = Gson().fromJson<List<ReqImgJsonBean>>(
                    bean.image.imageJson,
                    object : TypeToken<List<ReqImgJsonBean?>?>() {}.type
                )
                // Each parsed item becomes a LocalMedia whose compressPath is its URL, and only
                // the first item supplies the size and URL. For example, JSON listing image A
                // (800x600) and image B adds two entries and sets imageWith 800, imageHeight 600
                // and imageUrl to A's URL.
                if (imgBeans != null && imgBeans.isNotEmpty()) {
                    for (imgBean in imgBeans) {
                        val localMedia = LocalMedia()
                        localMedia.compressPath = imgBean.imageUrl
                        imagePathList.add(localMedia)
                    }
                    val imgBean = imgBeans[0]
                    imageWith = imgBean.imageWith
                    imageHeight = imgBean.imageHeight
                    imageUrl = imgBean.imageUrl
                }
            }
        }
    }

    /**
     * Same as the MatchProductBean image loader, except that organizationId arrives as a nullable
     * string.
     */
    private fun saveImage(bean: MomentBean) {
        videoCategoryId = bean.videoCategoryId //分类
        productTypeExt = 3
        if (bean.image != null) {
            imageId = bean.image.imageId.toString() //图片id
        }
        matchVideoId = bean.matchVideoId.toString() // 视频参赛id

        if (bean.teamId != 0) {
            teamId = bean.teamId.toString()    //团队Id
        }

        if (bean.matchZoneId != null) {
            matchZoneId = bean.matchZoneId    //赛区
        }

        // The id is already text here, so only null maps to ""; a "0" string is kept as it is.
        organizationId =
            if (bean.organizationId != null) bean.organizationId else "" // 0=个人，组织ID=组织


        if (bean.image != null) {
            productName = bean.image.imageCont    //作品名称
            productRemarks = bean.image.brief    //参赛品简介
            imageJson = bean.image.imageJson // 图片类  对象
        }

        if (bean.teacher != null) {
            teacher = bean.teacher
        }
        if (bean.image != null) {
            if (bean.image.imageJson?.isNotEmpty() == true) {
                val imgBeans = Gson().fromJson<List<ReqImgJsonBean>>(
                    bean.image.imageJson,
                    object : TypeToken<List<ReqImgJsonBean?>?>() {}.type
                )
                if (imgBeans != null && imgBeans.isNotEmpty()) {
                    for (imgBean in imgBeans) {
                        val localMedia = LocalMedia()
                        localMedia.compressPath = imgBean.imageUrl
                        imagePathList.add(localMedia)
                    }
                    val imgBean = imgBeans[0]
                    imageWith = imgBean.imageWith
                    imageHeight = imgBean.imageHeight
                    imageUrl = imgBean.imageUrl
                }
            }
        }
    }


    /**
     * Video loader for feed entries; it matches the MatchProductBean version apart from the string
     * organizationId handling at the end.
     */
    private fun saveVideoInfo(bean: MomentBean) {
        videoCategoryId = bean.videoCategoryId //分类
        productTypeExt = 4 //作品类型

        if (bean.video != null && bean.video.aliYunVideoStreams != null && bean.video.aliYunVideoStreams.size > 0) {
            videoLocalPath = bean.video.aliYunVideoStreams[0].fileUrl //本地视频路径
            videoNetPath = bean.video.aliYunVideoStreams[0].fileUrl // 远端视频地址
        }
        if (bean.video != null) {
            mVideoFramePath = bean.video.videoCoverUrl //本地缩略图路径
            aliVideoId = bean.video.videoId.toString() // 阿里中的id
            videoRealWidth = bean.video.realWidth //远端视频宽度
            videoRealHeight = bean.video.realHeight //远端视频高度
            videoId = bean.video.videoId.toString() // 视频文件Id
            productName = bean.video.videoTitle    //作品名称
            productRemarks = bean.video.brief    //参赛品简介
        }

        matchVideoId = bean.matchVideoId.toString() // 视频参赛id

        if (bean.teamId != 0) {
            teamId = bean.teamId.toString()    //团队Id
        }
        if (bean.matchZoneId != null) {
            matchZoneId = bean.matchZoneId    //赛区
        }
        organizationId =
            if (bean.organizationId != null) bean.organizationId else "" // 0=个人，组织ID=组织
        if (bean.teacher != null) {
            teacher = bean.teacher
        }
    }

    /**
     * 清理缓存数据
     */
    fun clear() {
        // Call before loading a new entry, because the loaders only add to the picture list and
        // skip team, zone and teacher values that are missing.
        length = 0
        videoCategoryId = 0 //分类
        productType = 0 //作品类型
        productTypeExt = 0 //作品类型

        isEditor = false
        categoriesBean = null
        videoDuration = 360 // 时长

        matchProductBean = null
        videoLocalPath = "" //本地视频路径
        videoNetPath = "" // 远端视频地址
        mVideoFramePath = "" //本地缩略图路径
        aliVideoId = "" // 阿里中的id
        // Empties the list in place, so the same list object stays in use.
        imagePathList.clear()
        teamId = ""    //团队Id
        matchZoneId = ""    //赛区
        schoolName = ""
        organizationId = "" // 0=个人，组织ID=组织
        productName = ""    //作品名称
        productRemarks = ""    //参赛品简介
        authorName = ""    //作者名称
        teacher = ""    //老师名字

        videoRealWidth = 0 //远端视频宽度
        videoRealHeight = 0 //远端视频高度
        matchVideoId = "" // 视频参赛id
        videoId = "" // 视频文件Id

        imageId = ""
        imageJson = "" // 图片类  对象
        imageWith = 0
        imageHeight = 0
        imageUrl = ""
        templateGroupId = ""
    }
}
