/*
 * Holds three integer learning figures: all watched content time, learn days and current learn
 * time.
 */
package com.pridetro.dance.domain.home.course

data class CourseRecordDomain(
    var watchContentAllTime: Int,
    var learnDays:Int,
    var currentLearnTime:Int
)
