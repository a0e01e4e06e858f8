/*
 * Bundles two BaseDataList wrappers of CourseDomain into one mutable value, one list per learning
 * state.
 */
package com.pridetro.dance.domain.home.course

import com.pridetro.dance.domain.base.BaseDataList

data class CourseAllNoteDomain(
    var learnedCourse: BaseDataList<CourseDomain>, //已学习
    var learningCourse: BaseDataList<CourseDomain> //正在学
)
