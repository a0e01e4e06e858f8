package com.pridetro.dance.login.bean.resp;

import com.aldelin.framework.bean.BaseResp;

/**
 * Third-party sign-in result. On 200 data is the member (with token); on 201 it is what the phone
 * binding needs.
 */
public class LoginResp extends BaseResp {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
