/*
 * Not a data class, so equality is by identity; share may be null.
 */
package com.pridetro.dance.domain.home

class IntegralShopImgDomain(
    var backIamgeUrl: String = "",
    var share:ShareDomainIntegralShop?
)
