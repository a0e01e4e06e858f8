/*
 * Wraps one page of collected moments in the common BaseResp shape.
 */
package com.pridetro.dance.mine.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.mine.bean.CollectMomentBean;

/**
 * One page of collected moments.
 */
public class CollectMomentListResp extends BaseResp {

    /**
     * Null until set. Each item keeps the local edit flag false, because nothing here sets it.
     */
    private BaseDataList<CollectMomentBean> data;

    public BaseDataList<CollectMomentBean> getData() {
        return data;
    }

    public void setData(BaseDataList<CollectMomentBean> data) {
        this.data = data;
    }
}
