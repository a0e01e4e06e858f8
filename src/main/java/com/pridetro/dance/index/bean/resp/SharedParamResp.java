/*
 * Response type that adds a single ShareWxProgramDomain data field to BaseResp; data stays null
 * until setData is called.
 */
package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.home.ShareWxProgramDomain;

/**
 * description: 分享参数
 */
public class SharedParamResp extends BaseResp {

    private ShareWxProgramDomain data;

    public ShareWxProgramDomain getData() {
        return data;
    }

    public void setData(ShareWxProgramDomain data) {
        this.data = data;
    }
}
