/*
 * Response whose data is a BaseDataList of TeacherManagerReviewBean. Each item carries a request
 * status code from 0 (pending) to 3 (expired).
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of tutor requests.
 */
public class TeacherManagerReviewListResp extends BaseResp {

    private BaseDataList<TeacherManagerReviewBean> data;

    public BaseDataList<TeacherManagerReviewBean> getData() {
        return data;
    }

    public void setData(BaseDataList<TeacherManagerReviewBean> data) {
        this.data = data;
    }
}
