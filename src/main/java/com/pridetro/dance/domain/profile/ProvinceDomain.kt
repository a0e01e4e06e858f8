/*
 * Holds a province's id, name and status; every field is nullable and mutable.
 */
package com.pridetro.dance.domain.profile

class ProvinceDomain(
    var provinceId: Int?,
    var provinceName: String?,
    var status: Int?
)
