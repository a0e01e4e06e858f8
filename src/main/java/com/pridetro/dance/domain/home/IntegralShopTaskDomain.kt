/*
 * Holds one integral shop task record as a mutable data class.
 */
package com.pridetro.dance.domain.home

/**
 * Every field has a default, so it can be built with no arguments; itemType alone defaults to -1,
 * other numbers to 0.
 */
data class IntegralShopTaskDomain(
    var mldTaskId: Int = 0,
    var taskType: String = "",
    var taskSort: Int = 0,
    var taskAward: Int = 0,
    var description: String = "",
    var taskNorm: Int = 0,
    var finishCount: Int = 0,
    var button: String = "",
    var route: String = "",
    var mldTaskDetailId: String = "",
    var icon: String = "",
    var itemType: Int = -1,
    var desc: String = ""
)
