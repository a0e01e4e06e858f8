/*
 * Response wrapper that extends BaseResp and carries one MemberLikesFansDomain payload in data,
 * read and replaced only through its getter and setter.
 */
package com.pridetro.dance.mine.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.home.profile.MemberLikesFansDomain;

public class MemberLikeFocusResp extends BaseResp {


    private MemberLikesFansDomain data;

    public MemberLikesFansDomain getData() {
        return data;
    }

    public void setData(MemberLikesFansDomain data) {
        this.data = data;
    }
}
