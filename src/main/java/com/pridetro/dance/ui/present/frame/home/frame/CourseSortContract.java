/*
 * Pairs the course-sort presenter with its view. One request loads the category tag list and
 * another loads hot-search data, and each has its own result method on the view.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.domain.home.course.CourseTypeDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class CourseSortContract {
    public interface Presenter extends BasePresenter<NetView> {
        void requestCourseAllSort();

        void requestCourseHotSearch();
    }

    public interface NetView extends BaseNetView {
        /**
         * 成功刷新课程分类的标签列表
         * @param result
         */
        void resultCourseAllSort(List<CourseTypeDomain> result);

        /**
         * 成功刷新热门搜索
         * @param result
         */
        void resultCourseHostSearch(String result);
    }
}
