/*
 * Response wrapper that adds one CourseCommentBean payload, read and written through getData and
 * setData, to BaseResp.
 */
package com.pridetro.dance.course.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class AddCourseCommentResp extends BaseResp {

    private CourseCommentBean data;

    public CourseCommentBean getData() {
        return data;
    }

    public void setData(CourseCommentBean data) {
        this.data = data;
    }
}
