/*
 * Declares the contract between the course study list and its presenter: the presenter requests a
 * page of courses by type, or a removal by id, and the view receives the course list or the raw
 * reply.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class CourseListStudyContract {
    public interface Presenter extends BasePresenter<NetView> {
        void requestCourseAll(String type, int pageNum);

        void requestCourseRemoveApply(String id);
    }

    public interface NetView extends BaseNetView {
        void resultCourseAll(List<CourseDomain> data);

        void resultCourseRemoveApply(BaseHR baseHR);
    }
}
