/*
 * Holds one video category node, linked to its parent through parentId.
 */
package com.pridetro.dance.domain.vote

import java.io.Serializable

/**
 * level is typed Any, so callers must check its runtime type before using it.
 */
data class VideoCategory(
    // 分类名称
    var categoryName: String,
    // 分类图标
    var icon: String,
    // 处于第几级
    var level: Any,
    // 父级id
    var parentId: Int,
    var sortOrder: Int,
    var status: Int,
    var videoCategoryId: Int
) : Serializable
