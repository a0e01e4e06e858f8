/*
 * Pairs a view and a presenter for loading course comments: the presenter's two abstract fetch
 * methods take ids, a page entry time and paging values, and results come back through the view's
 * two callbacks, one taking a CourseCommentResp for top-level comments and one a
 * CourseCommentSonListResp for second-level ones.
 */
package com.pridetro.dance.course.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.course.bean.resp.CourseCommentResp;
import com.pridetro.dance.course.bean.resp.CourseCommentSonListResp;

public interface CourseCommentContract {
    interface View extends BaseView{
        //获取评论
        void getOneCourseCommentListResp(CourseCommentResp courseCommentResp);
        //获取二级评论
        void  getTwoCourseCommentResp(CourseCommentSonListResp courseCommentSonListResp);
    }

    abstract class Presenter extends BasePresenter<View>{
        /**
         * 获取评论一级评论
         */
        public abstract void getOneCourseCommentList(int courseContentId, int secondLevelCourseCommentId, int courseCommentId, long pageEntryTime, int pageNum, int pageSize);


        // 获取二级评论
        public abstract void getTwoCourseComment( int secondLevelCourseCommentId, int courseCommentId, long pageEntryTime,int pageNum,int pageSize);


    }
}
