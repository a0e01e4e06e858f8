/*
 * Adds a single MatchProductBean to BaseResp as the data payload; data stays null until setData is
 * called.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;

public class ApplyActivityResp extends BaseResp {

    private MatchProductBean data;

    public MatchProductBean getData() {
        return data;
    }

    public void setData(MatchProductBean data) {
        this.data = data;
    }
}
