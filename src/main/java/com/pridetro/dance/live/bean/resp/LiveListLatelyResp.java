/*
 * Response envelope for a course list: the base response fields plus a data list of course
 * records.
 */
package com.pridetro.dance.live.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.home.course.CourseDomain;

import java.util.List;

public class LiveListLatelyResp extends BaseResp {

    private List<CourseDomain> data;

    public List<CourseDomain> getData() {
        return data;
    }

    public void setData(List<CourseDomain> data) {
        this.data = data;
    }
}
