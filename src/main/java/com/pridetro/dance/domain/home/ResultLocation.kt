/*
 * Holds a longitude and latitude pair as required BigDecimal values.
 */
package com.pridetro.dance.domain.home

import java.math.BigDecimal

data class ResultLocation(
    var lng: BigDecimal,
    var lat: BigDecimal
)
