/*
 * A geocoding reply: a status string and its result payload.
 */
package com.pridetro.dance.domain.home

data class AddressGeocoderDomain(
        var status: String,
        var result: AddressGeocoderResultDomain
)
