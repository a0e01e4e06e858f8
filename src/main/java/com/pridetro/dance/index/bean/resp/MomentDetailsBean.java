/*
 * Wraps a BaseResp response around a single MomentBean held in data, which is null until set.
 */
package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

/**
 * 类描述：图文动态的详情页面的bean
 */
public class MomentDetailsBean extends BaseResp {

    private MomentBean data;

    public MomentBean getData() {
        return data;
    }

    public void setData(MomentBean data) {
        this.data = data;
    }
}
