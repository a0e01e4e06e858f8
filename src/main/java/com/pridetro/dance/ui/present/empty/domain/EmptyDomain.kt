/*
 * Data holder with one mutable name that has a placeholder default.
 */
package com.pridetro.dance.ui.present.empty.domain

data class  EmptyDomain(
    var name:String="emptyName"
)
