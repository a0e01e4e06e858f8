package com.pridetro.dance.domain.home.course

/**
 * A course category (dictionary entry). dictType "CLASS" opens the list by class, others by type;
 * dictNick is the section title shown, dictLabel the tab/sort label. Open so section rows
 * (CourseHomeDomain, HomeCarefullyChosenDomain) can carry a title.
 */
open class CourseTypeDomain(
    var dictType: String = "",
    var dictSort: Int = 0,
    var dictNick: String = "",
    var dictLabel: String = "",
    var dictValue: String = "",
    var img: String? = "",
)
