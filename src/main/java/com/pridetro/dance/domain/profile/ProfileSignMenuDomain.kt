/*
 * Holds a day name and an integer intergral value; isSign is false unless given.
 */
package com.pridetro.dance.domain.profile

data class ProfileSignMenuDomain(var intergral: Int, var dayName: String, var isSign: Boolean = false)
