/*
 * Declares the dance-course home contract: the presenter fetches the home sections and the banner
 * as separate requests, and the view receives each through its own list callback.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.domain.home.BannerDomain;
import com.pridetro.dance.domain.home.course.CourseHomeDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

//舞课
public class CourseContract {
    public interface Presenter extends BasePresenter<NetView> {
        void requestCourseHome();//获取首页数据
        void requestCourseBanner();//获取banner
    }

    public interface NetView extends BaseNetView {
        void resultCourseHome(List<CourseHomeDomain> list);//获取首页数据
        void resultCourseBanner(List<BannerDomain> bannerList);//获取banner
    }
}
