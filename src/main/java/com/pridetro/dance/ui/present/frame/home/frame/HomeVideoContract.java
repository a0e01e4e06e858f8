/*
 * Declares the request and view callback for loading course first-entry data, implemented by
 * HomeVideoPresent and served by HomeVideoNetModel.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.domain.home.course.CourseFirstDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

public class HomeVideoContract {

    public interface Presenter extends BasePresenter<NetView> {

        void requestCourseFirstEnter();
    }

    public interface NetView extends BaseNetView {
        void resultCourseFirstEnter(CourseFirstDomain data);

    }
}
