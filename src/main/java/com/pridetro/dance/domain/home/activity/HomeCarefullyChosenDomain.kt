package com.pridetro.dance.domain.home.activity

import com.pridetro.dance.domain.home.course.CourseTypeDomain

/**
 * 最新活动精选教室
 */
class HomeCarefullyChosenDomain(
    var boutiqueModule: List<CarefullyChosenDomain>
) : CourseTypeDomain()
