/*
 * Declares the contract for the course note screen: the presenter requests all notes, the course
 * record or a removal by id, and the view gets a matching callback for each, with the removal
 * receiving the raw reply.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseAllNoteDomain;
import com.pridetro.dance.domain.home.course.CourseRecordDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

public class CourseNoteContract {
    public interface Presenter extends BasePresenter<NetView> {
        void requestCourseAllNote();

        void requestCourseRecord();

        void requestCourseRemoveApply(String id);

    }

    public interface NetView extends BaseNetView {
        void resultCourseAllNote(CourseAllNoteDomain data);

        void resultCourseRecord(CourseRecordDomain data);

        void resultCourseRemoveApply(BaseHR baseHR);
    }
}
