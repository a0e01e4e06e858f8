/*
 * A geocoding result: coordinates, formatted address, business text, address parts and city code.
 */
package com.pridetro.dance.domain.home

data class AddressGeocoderResultDomain(
        var location: ResultLocation,
        var formatted_address: String,
        var business: String,
        var addressComponent: ResultAddressComponent,
        var cityCode: Int
)
