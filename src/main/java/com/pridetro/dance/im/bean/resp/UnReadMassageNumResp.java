/*
 * Response wrapper holding one UnReadMsgNumDomain as its data, with the shared response fields
 * inherited from BaseResp.
 */
package com.pridetro.dance.im.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.msg.UnReadMsgNumDomain;

public class UnReadMassageNumResp extends BaseResp {

    private UnReadMsgNumDomain data;

    public UnReadMsgNumDomain getData() {
        return data;
    }

    public void setData(UnReadMsgNumDomain data) {
        this.data = data;
    }
}
