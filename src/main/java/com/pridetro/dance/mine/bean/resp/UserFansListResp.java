/*
 * Wraps one page of a member's fans in the common BaseResp shape.
 */
package com.pridetro.dance.mine.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.msg.FansInfoDomain;

/**
 * One page of a member's fans.
 */
public class UserFansListResp extends BaseResp {

    /**
     * Null until set, so check it before reading the page's items.
     */
    private BaseDataList<FansInfoDomain> data;

    public BaseDataList<FansInfoDomain> getData() {
        return data;
    }

    public void setData(BaseDataList<FansInfoDomain> data) {
        this.data = data;
    }
}
