package com.pridetro.dance.create.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * Photo frames of one category, fitted to the image size.
 */
public class ImageFrameResp extends BaseResp {

    private BaseDataList<ImageFrameBean> data;

    public BaseDataList<ImageFrameBean> getData() {
        return data;
    }

    public void setData(BaseDataList<ImageFrameBean> data) {
        this.data = data;
    }
}
