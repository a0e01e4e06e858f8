/*
 * Wraps an AddVoteBean as the data payload of a BaseResp response.
 */
package com.pridetro.dance.match.vote.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class AddVoteResp extends BaseResp {

    private AddVoteBean data;

    public AddVoteBean getData() {
        return data;
    }

    public void setData(AddVoteBean data) {
        this.data = data;
    }
}
