/*
 * Response wrapper adding a list of CourseCommentBean payloads to BaseResp; the comment contract
 * passes it to the view's second-level comment callback.
 */
package com.pridetro.dance.course.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.util.List;

public class CourseCommentSonListResp extends BaseResp {
    private List<CourseCommentBean> data;

    public List<CourseCommentBean> getData() {
        return data;
    }

    public void setData(List<CourseCommentBean> data) {
        this.data = data;
    }
}
