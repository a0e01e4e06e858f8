package com.pridetro.dance.course.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of first-level course comments, with the total comment count.
 */
public class CourseCommentResp extends BaseResp {

    private BaseDataList<CourseCommentBean> data;

    public BaseDataList<CourseCommentBean> getData() {
        return data;
    }

    public void setData(BaseDataList<CourseCommentBean> data) {
        this.data = data;
    }
}
