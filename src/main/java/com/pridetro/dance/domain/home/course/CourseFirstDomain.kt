/*
 * Holds a list of course type rows and a list of chosen tag strings, with firstGo defaulting to
 * true.
 */
package com.pridetro.dance.domain.home.course

data class CourseFirstDomain(
    var firstGo: Boolean = true,
    var rows: MutableList<CourseTypeDomain>,
    var choseTags: MutableList<String>
)
