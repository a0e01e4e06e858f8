/*
 * Pairs a presenter that requests one page of a course's episode catalogue with a view that
 * receives the episodes as a list.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.domain.home.course.CourseEpisodeDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

//单个课程目录
public class CourseDetailCatalogueContract {
    public interface Presenter extends BasePresenter<NetView> {
        /**
         * The presenter sends currentPage unchanged as pageNum, with a fixed page size of 10.
         */
        void requestCourseCatalogue(String courseId, int currentPage);//获取课程目录
    }

    public interface NetView extends BaseNetView {
        void resultCourseCatalogue(List<CourseEpisodeDomain> courseEpisodes);//获取课程目录
    }
}
