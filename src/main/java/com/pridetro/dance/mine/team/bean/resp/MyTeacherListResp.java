/*
 * Wraps one page of tutors or students in the common BaseResp shape.
 */
package com.pridetro.dance.mine.team.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of tutors or students.
 */
public class MyTeacherListResp extends BaseResp {

    /**
     * Null until set, so check it before reading the page's items.
     */
    private BaseDataList<MyTeacherBean> data;

    public BaseDataList<MyTeacherBean> getData() {
        return data;
    }

    public void setData(BaseDataList<MyTeacherBean> data) {
        this.data = data;
    }
}
