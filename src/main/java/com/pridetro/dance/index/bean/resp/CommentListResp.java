package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of first-level comments of a work, with the total.
 */
public class CommentListResp extends BaseResp {

    private BaseDataList<CommentBean> data;

    public BaseDataList<CommentBean> getData() {
        return data;
    }

    public void setData(BaseDataList<CommentBean> data) {
        this.data = data;
    }
}
