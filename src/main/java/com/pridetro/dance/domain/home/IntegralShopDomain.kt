/*
 * Serializable product record whose fields all have defaults, so a no-argument constructor exists.
 */
package com.pridetro.dance.domain.home

import java.io.Serializable

data class IntegralShopDomain(
    var productId: Int = 0 ,
    var primaryImg: String ="",
    var caption: String = "",
    var amount: Int =0,
    var limitedCount:Int=0,
    var status:Int=0,
    var value:Int=0,
    var type: Int=0
):Serializable
