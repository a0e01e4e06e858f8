package com.pridetro.dance.im.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of chat friends (mutual follows or fans).
 */
public class PublicChatFriendListResp extends BaseResp {

    private BaseDataList<PublicChatFriendBean> data;

    public BaseDataList<PublicChatFriendBean> getData() {
        return data;
    }

    public void setData(BaseDataList<PublicChatFriendBean> data) {
        this.data = data;
    }
}
