/*
 * Response whose data is a BaseDataList of MatchSchoolBean. Each item also carries the zoneId and
 * provinceId it belongs to.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * Schools of a match zone.
 */
public class MatchSchoolListResp extends BaseResp {

    private BaseDataList<MatchSchoolBean> data;

    public BaseDataList<MatchSchoolBean> getData() {
        return data;
    }

    public void setData(BaseDataList<MatchSchoolBean> data) {
        this.data = data;
    }
}
