/*
 * Declares the presenter and view pair for a paged course search: the presenter takes page number,
 * page size and query, and the view receives a nullable course list.
 */
package com.pridetro.dance.index.search.mvp.contract

import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.domain.home.course.CourseListResp

class SearchCourseContract {
    abstract class Presenter : BasePresenter<View>() {
        abstract fun searchCourse(pageNum: Int, pageSize: Int, searchWord: String)
    }

    interface View : BaseView {
        fun searchCourseResp(resp: CourseListResp?)
    }
}
