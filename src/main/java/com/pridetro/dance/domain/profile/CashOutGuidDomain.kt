/*
 * Holds two guide image strings and three title strings as mutable values.
 */
package com.pridetro.dance.domain.profile

data class CashOutGuidDomain(
    var guide_image01: String,
    var guide_image02: String,
    var title01: String,
    var title02: String,
    var title03: String
)
