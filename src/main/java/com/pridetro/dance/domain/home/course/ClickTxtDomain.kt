/*
 * Holds a text paired with a route string, both mutable after construction.
 */
package com.pridetro.dance.domain.home.course

data class ClickTxtDomain(
    var txt: String,
    var route: String
)
