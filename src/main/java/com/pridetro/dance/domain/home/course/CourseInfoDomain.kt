/*
 * Groups one course with its studying count, apply flag and watch ratio.
 */
package com.pridetro.dance.domain.home.course

data class CourseInfoDomain(
    var studyingCount: Int,
    var ifApply: Boolean,
    var watchRatio: Double,
    var course: CourseDomain
)
