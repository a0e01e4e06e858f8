/*
 * Pairs a zone id with its name; equality compares both fields.
 */
package com.pridetro.dance.domain.home.apply.applycomp

data class ZoneDomain(
    val matchZoneId: String,
    val name: String
)
