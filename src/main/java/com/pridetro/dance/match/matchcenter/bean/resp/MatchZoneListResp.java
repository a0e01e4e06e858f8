/*
 * Response whose data is a BaseDataList of MatchZoneBean, each giving a matchZoneId and a display
 * name.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * Zones of a match.
 */
public class MatchZoneListResp extends BaseResp {

    private BaseDataList<MatchZoneBean> data;

    public BaseDataList<MatchZoneBean> getData() {
        return data;
    }

    public void setData(BaseDataList<MatchZoneBean> data) {
        this.data = data;
    }
}
