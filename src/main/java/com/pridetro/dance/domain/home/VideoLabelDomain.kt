package com.pridetro.dance.domain.home

/**
 *@desc 首页Fragment的视频標簽配置
 */
data class VideoLabelDomain (
    var videoCategories: List<VideoCategoryDomain>,
    var videoPropers: List<HomeVideoTabDomain>,
    var mainVideoTypes: List<HomeVideoTabDomain>,
)
