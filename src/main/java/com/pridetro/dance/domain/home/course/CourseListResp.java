/*
 * Wraps the paged list of CourseDomain results: rows holds the current page and total the count of
 * all items; data is null until set.
 */
package com.pridetro.dance.domain.home.course;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of courses found by a search.
 */
public class CourseListResp extends BaseResp {

    private BaseDataList<CourseDomain> data;

    public BaseDataList<CourseDomain> getData() {
        return data;
    }

    public void setData(BaseDataList<CourseDomain> data) {
        this.data = data;
    }
}
