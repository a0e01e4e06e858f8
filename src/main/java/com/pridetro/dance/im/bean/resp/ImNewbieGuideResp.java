/*
 * Response wrapper whose data is a single ImNewbieGuideBean, with the shared response fields
 * inherited from BaseResp.
 */
package com.pridetro.dance.im.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class ImNewbieGuideResp extends BaseResp {

    private ImNewbieGuideBean data;

    public ImNewbieGuideBean getData() {
        return data;
    }

    public void setData(ImNewbieGuideBean data) {
        this.data = data;
    }
}
