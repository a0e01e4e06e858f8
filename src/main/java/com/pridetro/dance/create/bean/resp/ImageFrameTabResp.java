/*
 * Adds a list of frame tabs to the shared BaseResp fields; data is null until set, so check it
 * before iterating.
 */
package com.pridetro.dance.create.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.util.List;

public class ImageFrameTabResp extends BaseResp {

    private List<ImageFrameTabBean> data;

    public List<ImageFrameTabBean> getData() {
        return data;
    }

    public void setData(List<ImageFrameTabBean> data) {
        this.data = data;
    }
}
