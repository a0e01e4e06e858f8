/*
 * Wraps a bare list of replies as data, beside the status fields inherited from BaseResp. data is
 * null when it is absent.
 */
package com.pridetro.dance.index.bean.resp;

import com.aldelin.framework.bean.BaseResp;

import java.util.List;

/**
 * One page of replies to a comment.
 */
public class CommentSonListResp extends BaseResp {

    private List<CommentBean> data;

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        this.data = data;
    }
}
