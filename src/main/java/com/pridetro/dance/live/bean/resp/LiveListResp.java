/*
 * Response holding one BaseDataList of CourseDomain items. It adds no checks, and data stays null
 * until setData is called.
 */
package com.pridetro.dance.live.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.home.course.CourseDomain;

/**
 * One page of live or replay courses.
 */
public class LiveListResp extends BaseResp {

    private BaseDataList<CourseDomain> data;

    public BaseDataList<CourseDomain> getData() {
        return data;
    }

    public void setData(BaseDataList<CourseDomain> data) {
        this.data = data;
    }
}
