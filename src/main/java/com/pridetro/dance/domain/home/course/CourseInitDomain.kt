/*
 * Holds paging counts and a mutable list of episodes, with courseContentId defaulting to -1 when
 * not given.
 */
package com.pridetro.dance.domain.home.course

data class CourseInitDomain(
    var pageRow: Int,
    var courseNum: Int,
    var pageNum: Int,
    var courseContents: MutableList<CourseEpisodeDomain>,
    var courseContentId:Int = -1

)
