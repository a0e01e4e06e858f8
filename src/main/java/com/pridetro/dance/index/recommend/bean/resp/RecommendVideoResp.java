/*
 * Wraps one page of TikTokVideoBean items in the shared BaseDataList as data, beside the status
 * fields from BaseResp.
 */
package com.pridetro.dance.index.recommend.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of recommended videos.
 */
public class RecommendVideoResp extends BaseResp {

    private BaseDataList<TikTokVideoBean> data;

    public BaseDataList<TikTokVideoBean> getData() {
        return data;
    }

    public void setData(BaseDataList<TikTokVideoBean> data) {
        this.data = data;
    }
}
