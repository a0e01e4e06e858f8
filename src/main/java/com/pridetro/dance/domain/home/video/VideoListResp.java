/*
 * Wraps the paged list of VideoDomain results: rows holds the current page and total the count of
 * all items, and data stays null until set.
 */
package com.pridetro.dance.domain.home.video;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.home.VideoDomain;

/**
 * One page of videos found by a title search.
 */
public class VideoListResp extends BaseResp {

    private BaseDataList<VideoDomain> data;

    public BaseDataList<VideoDomain> getData() {
        return data;
    }

    public void setData(BaseDataList<VideoDomain> data) {
        this.data = data;
    }
}
