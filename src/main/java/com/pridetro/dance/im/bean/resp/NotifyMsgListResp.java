/*
 * Response wrapper holding a list of MsgTabDomain items as its data, with the shared response
 * fields inherited from BaseResp.
 */
package com.pridetro.dance.im.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.msg.MsgTabDomain;

import java.util.List;

public class NotifyMsgListResp extends BaseResp {

    private List<MsgTabDomain> data;

    public List<MsgTabDomain> getData() {
        return data;
    }

    public void setData(List<MsgTabDomain> data) {
        this.data = data;
    }
}
