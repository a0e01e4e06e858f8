package com.pridetro.dance.domain.home

/**
 * @description: 微信小程序分享
 */
data class ShareWxProgramDomain(var shareSceneId:String?,var miniProgramGh: String?, var miniProgramPath: String?, var miniProgramType:Int=-1, var shareWay:Int=-1)
