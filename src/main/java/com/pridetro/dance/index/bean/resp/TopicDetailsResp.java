/*
 * Response type carrying one TopicBean in data on top of BaseResp; data is null until set.
 */
package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

/**
 * description: 话题详情
 */
public class TopicDetailsResp extends BaseResp {
    private TopicBean data;

    public TopicBean getData() {
        return data;
    }

    public void setData(TopicBean data) {
        this.data = data;
    }
}
