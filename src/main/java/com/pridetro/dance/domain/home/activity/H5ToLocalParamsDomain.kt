package com.pridetro.dance.domain.home.activity

/**
 * 活动参与海选,h5跳转对象
 */
class H5ToLocalParamsDomain(
    var match: String,
    var voteId: String,
    var productType: String,
    var topic: String?,
    var videomaxDuration: Int,
    var templateGroupId: String?
)
