package com.pridetro.dance.im.bean.req;

import java.io.Serializable;
import java.util.List;

/**
 * Body of getMessageListMemberInfo: the IM conversation ids (member ids) whose profiles are wanted.
 */
public class ReqMsgListUserInfoBean implements Serializable {

    private List<String> memberIds;

    public ReqMsgListUserInfoBean() {
    }

    public ReqMsgListUserInfoBean(List<String> memberIds) {
        this.memberIds = memberIds;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<String> memberIds) {
        this.memberIds = memberIds;
    }
}
