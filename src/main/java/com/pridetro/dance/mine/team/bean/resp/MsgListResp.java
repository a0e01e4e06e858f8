/*
 * Wraps one page of messages in the common BaseResp shape.
 */
package com.pridetro.dance.mine.team.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of messages.
 */
public class MsgListResp extends BaseResp {

    /**
     * Null until set, so check it before reading the page's items.
     */
    private BaseDataList<MsgBean> data;

    public BaseDataList<MsgBean> getData() {
        return data;
    }

    public void setData(BaseDataList<MsgBean> data) {
        this.data = data;
    }
}
