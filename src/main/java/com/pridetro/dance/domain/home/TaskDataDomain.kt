package com.pridetro.dance.domain.home

/**
 * @description: 福利社任务
 */
data class TaskDataDomain(var activityTask: List<IntegralShopTaskDomain>, var everyDayTask: List<IntegralShopTaskDomain>)
