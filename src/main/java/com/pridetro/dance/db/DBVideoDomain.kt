/*
 * Holds one local video record: its ids, file path, cover and title.
 */
package com.pridetro.dance.db

data class DBVideoDomain(
        var videoId: String, //视频id 就是云点播返回值
        var filePath: String,  //视频路径
        var iconUrl: String,  //封面路径
        var fileUrl: String,
        var title: String
)
