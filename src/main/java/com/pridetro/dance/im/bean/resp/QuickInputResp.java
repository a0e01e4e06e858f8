package com.pridetro.dance.im.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of quick chat phrases.
 */
public class QuickInputResp extends BaseResp {

    private BaseDataList<String> data;

    public BaseDataList<String> getData() {
        return data;
    }

    public void setData(BaseDataList<String> data) {
        this.data = data;
    }
}
