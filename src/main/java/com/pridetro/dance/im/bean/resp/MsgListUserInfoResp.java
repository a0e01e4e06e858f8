/*
 * Response wrapper whose data is a list of PublicChatFriendBean entries, with the shared response
 * fields inherited from BaseResp.
 */
package com.pridetro.dance.im.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.util.List;

public class MsgListUserInfoResp extends BaseResp {

    private List<PublicChatFriendBean> data;

    public List<PublicChatFriendBean> getData() {
        return data;
    }

    public void setData(List<PublicChatFriendBean> data) {
        this.data = data;
    }
}
