/*
 * Wraps one page of followed members in the common BaseResp shape.
 */
package com.pridetro.dance.mine.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.mine.bean.FocusPersonBean;

/**
 * One page of followed members.
 */
public class FocusPersonReap extends BaseResp {

    /**
     * Null until set, so check it before reading the page's items.
     */
    private BaseDataList<FocusPersonBean> data;

    public BaseDataList<FocusPersonBean> getData() {
        return data;
    }

    public void setData(BaseDataList<FocusPersonBean> data) {
        this.data = data;
    }
}
