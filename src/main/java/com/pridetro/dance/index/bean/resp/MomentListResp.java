/*
 * Wraps the paged moments in the shared BaseDataList. Both the items and the paging fields are
 * read through data, which may be null.
 */
package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of moments.
 */
public class MomentListResp extends BaseResp {

    private BaseDataList<MomentBean> data;

    public BaseDataList<MomentBean> getData() {
        return data;
    }

    public void setData(BaseDataList<MomentBean> data) {
        this.data = data;
    }
}
