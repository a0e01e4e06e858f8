/*
 * Mutable holder for one home video tab; isDefault is a String, not a Boolean.
 */
package com.pridetro.dance.domain.home

data class HomeVideoTabDomain(
    var dictLabel: String,
    var dictValue: String,
    var isDefault: String
)
