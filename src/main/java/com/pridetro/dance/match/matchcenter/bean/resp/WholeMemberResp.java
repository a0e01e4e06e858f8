/*
 * Adds a single UserDomain from the profile domain package to BaseResp as the data payload, null
 * until setData stores one.
 */
package com.pridetro.dance.match.matchcenter.bean.resp;

import com.aldelin.framework.bean.BaseResp;
import com.pridetro.dance.domain.profile.UserDomain;

public class WholeMemberResp extends BaseResp {

    private UserDomain data;

    public UserDomain getData() {
        return data;
    }

    public void setData(UserDomain data) {
        this.data = data;
    }
}
