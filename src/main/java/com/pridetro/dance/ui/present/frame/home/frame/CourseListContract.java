/*
 * Pairs the course-list presenter with its view. The presenter offers two paged queries, one by
 * class type or tag and one by keyword, and the view receives a page of courses through
 * resultCourseAll.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.domain.home.course.CourseDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class CourseListContract {
    public interface Presenter extends BasePresenter<NetView> {
        void requestCourseAllFromSort(String classType, String sort,int page);

        void requestCourseAllFromKeyWord(String param, int page);
    }

    public interface NetView extends BaseNetView {
        /**
         * 成功刷新所有的课程
         * @param result
         */
        void resultCourseAll(List<CourseDomain> result);
    }
}
