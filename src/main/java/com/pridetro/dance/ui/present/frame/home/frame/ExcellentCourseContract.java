/*
 * Pairs the course first-entry presenter with its view. One request loads the first-entry data and
 * the other submits the chosen course tags, and the whole response from the tag submission is
 * handed to the view.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.course.CourseFirstDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.Collection;

public class ExcellentCourseContract {
    public interface Presenter extends BasePresenter<NetView> {
        void requestCourseFirstEnter();

        void requestCourseSelect(Collection<String> courseTags);
    }

    public interface NetView extends BaseNetView {
        /**
         * 课程首页的具体数据
         * @param data
         */
        void resultCourseFirstEnter(CourseFirstDomain data);

        /**
         * 成功选择了课程的标签
         */
        void resultCourseSelect(BaseHR baseHR);
    }
}
