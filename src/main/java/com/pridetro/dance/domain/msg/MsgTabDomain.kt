/*
 * Data class, so equals, hashCode and copy cover every property below.
 */
package com.pridetro.dance.domain.msg

/**
 * The final six parameters have no defaults; callers must name them or pass all thirteen earlier
 * ones positionally.
 */
data class MsgTabDomain(
    var sumId:Int = 0,
    var sysmessageId:Int = 0,
    var status:Int = 0,
    var readed:Int = 0,
    var updateTime:String = "",
    var message:String = "",
    var messageType:String = "",
    var buttonType:Int = 0,
    var messageTitle:String = "",
    var picUrl:String = "",
    var exterior:String = "",
    var buttonTitle:String = "",
    var routeUrl:String = "",
    var headerImage:String,
    var postMessage:String,
    var unReadNum:Int,
    var createTime:String,
    var titleName: String,
    var jumpRouter: String,
)
