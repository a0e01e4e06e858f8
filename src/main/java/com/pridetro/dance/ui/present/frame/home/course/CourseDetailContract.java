/*
 * Declares the single-course screen contract. The presenter asks for init data, course info, video
 * streams, the catalogue, enrolment and play-record saving. The view has a callback for each of
 * these except the catalogue. The enrolment and play-record callbacks carry no data and only
 * signal completion.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.domain.home.course.CourseInfoDomain;
import com.pridetro.dance.domain.home.course.CourseInitDomain;
import com.pridetro.dance.domain.vote.AliYunVideoStreams;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.HashMap;
import java.util.List;

//单个课程
public class CourseDetailContract {
    public interface Presenter extends BasePresenter<NetView> {
        void requestCourseInit(String courseId);//获取课程相关初始化信息
        void requestCourseInfo(String courseId);//获取课程信息
        void requestCourseVideo(String courseId);//获取课程视频
        /**
         * status is passed alongside the course id, so the caller decides which enrolment state is
         * requested.
         */
        void requestCourseApply(String courseId, int status);//发起报名
        /**
         * Takes a raw map of Object values, unlike the other requests, so the caller chooses which
         * fields are sent.
         */
        void requestCoursePlayRecord(HashMap<String, Object> params);//视频播放记录
        void requestCourseCatalogue(String courseId);//获取课程目录
    }

    public interface NetView extends BaseNetView {
        void resultCourseInit(CourseInitDomain domain);//获取课程相关初始化信息
        void resultCourseInfo(CourseInfoDomain result);//获取课程信息
        void resultCourseVideo(List<AliYunVideoStreams> videoStreamList);//获取课程视频
        void resultCourseApply();//发起报名
        void resultCoursePlayRecord();//视频播放记录
    }
}
