/*
 * Holds one home banner's fields in a mutable data class; every property has a default, so callers
 * can build it with no arguments and set fields afterwards.
 */
package com.pridetro.dance.domain.home

import com.pridetro.dance.bean.PublicH5ActionParamsBean

data class BannerDomain(
    var bannerId: Int = 0,
    var bannerImageId: Int = 0,
    var bannerImageTitle: String = "",
    var image: String = "",
    var link: String = "",
    var type: Int = 0,
    var sortOrder: Int = 0,
    var showTime: Int = 3,
    var route: String = "",
    var action: String = "",
    var openType: Int = 0,
    var isClose: Int = 0,
    var actionParams: PublicH5ActionParamsBean? = null,
    var marginBottom: Float? = 0f,
    var buttonWidth: Float? = 0f,
    var buttonImage: String? = "",
    var advertImage: String? = "",
)
