package com.pridetro.dance.course.fragment

/**
 * 课程评论
 */

private const val ARG_PARAM1 = "param1"
/**
 * Bundle key name for the second fragment argument.
 */
private const val ARG_PARAM2 = "param2"
