/*
 * Holds one zone's id, name and status together with a province id.
 */
package com.pridetro.dance.domain.profile

data class CityDomain(var zoneId: Int, var provinceId: Int, var zoneName: String, var status: Int);
