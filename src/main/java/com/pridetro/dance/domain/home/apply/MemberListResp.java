package com.pridetro.dance.domain.home.apply;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.base.BaseDataList;

/**
 * One page of members found by a name search.
 */
public class MemberListResp extends BaseResp {

    private BaseDataList<MemberBean> data;

    public BaseDataList<MemberBean> getData() {
        return data;
    }

    public void setData(BaseDataList<MemberBean> data) {
        this.data = data;
    }
}
