/*
 * Adds the MomentBean answer of a publish request to the shared BaseResp fields; data stays null
 * when unset.
 */
package com.pridetro.dance.create.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.index.bean.resp.MomentBean;

public class ReleaseMomentResp extends BaseResp {

    private MomentBean data;

    public MomentBean getData() {
        return data;
    }

    public void setData(MomentBean data) {
        this.data = data;
    }
}
