package com.pridetro.dance.domain.home.course

/**
 * 单集内容实体类
 * 用于描述课程中的每一个视频片段
 *
 * @param courseContentId 内容 ID
 * @param title 标题
 * @param sort 排序
 * @param courseVideoId 视频 ID
 * @param streamVideoUploadType 视频类型
 * @param createTime 创建时间
 * @param updateTime 更新时间
 * @param courseId 所属课程 ID
 * @param status 状态
 * @param userId 用户 ID
 * @param showWxapp 是否在微信小程序中显示
 * @param watchContentTime 看课进度
 * @param finish 是否已完成
 * @param duration 视频时长
 */
data class CourseEpisodeDomain(
    var courseContentId: Int,
    var title: String,
    var sort: Int,
    var courseVideoId: String,
    var streamVideoUploadType: String,
    var createTime: String,
    var updateTime: String,
    var courseId: Int,
    var status: Int,
    var userId: Int,
    var showWxapp: Int,
    var watchContentTime: Long,
    var finish: Int?,
    var duration: Int
)
