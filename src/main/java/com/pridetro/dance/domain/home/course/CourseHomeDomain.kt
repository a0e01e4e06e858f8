/*
 * A CourseTypeDomain subclass that carries a mutable list of CourseDomain entries.
 */
package com.pridetro.dance.domain.home.course

class CourseHomeDomain(var courseList: MutableList<CourseDomain>) : CourseTypeDomain()
