/*
 * Holds share text and links; being no data class, equality is by identity.
 */
package com.pridetro.dance.domain.home

class ShareDomainIntegralShop(
    var title: String,
    var desc: String,
    var urlString: String,
    var imageUrl: String
)
