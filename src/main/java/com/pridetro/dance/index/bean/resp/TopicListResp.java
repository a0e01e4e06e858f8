/*
 * Wraps one page of TopicBean items in the shared BaseDataList as data. The paging fields come
 * from that wrapper.
 */
package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of topics.
 */
public class TopicListResp extends BaseResp {

    private BaseDataList<TopicBean> data;

    public BaseDataList<TopicBean> getData() {
        return data;
    }

    public void setData(BaseDataList<TopicBean> data) {
        this.data = data;
    }
}
