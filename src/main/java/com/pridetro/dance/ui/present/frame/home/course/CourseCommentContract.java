/*
 * Narrows the shared comment contract for courses: the presenter gains a course-keyed list call,
 * and the view adds nothing to the shared comment view.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.ui.present.frame.home.videodetail.CommentContract;

//    课程评论
public class CourseCommentContract {
    public interface Presenter extends CommentContract.Presenter {
        void getListComment(String courseId, int pageNum);
    }

    public interface NetView<T> extends CommentContract.NetView<T> {
    }
}
