package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

/**
 * The comment just added, as stored by the server.
 */
public class AddCommentResp extends BaseResp {

    private CommentBean data;

    public CommentBean getData() {
        return data;
    }

    public void setData(CommentBean data) {
        this.data = data;
    }
}
