/*
 * Splits a raw response callback into success and error paths, turning a missing response into an
 * error so subclasses never receive null from onResp.
 */
package com.pridetro.dance.listener;

import com.aldelin.framework.bean.BaseResp;

/**
 * 自动处理数据为空的情况
 */
public abstract class OnRespDefaultListener implements OnRespListener {
    @Override
    public void onResp(BaseResp data) {
        // Only null counts as failure; a non-null response goes to onSuccess whatever its code.
        if (data == null) {
            data = new BaseResp();
            data.setCode(-1);
            data.setMessage("网络异常，请稍后重试");

            onError(data);
        } else {
            onSuccess(data);
        }
    }

    /**
     * 成功返回
     */
    public abstract void onSuccess(BaseResp data);

    /**
     * 错误返回
     */
    public abstract void onError(BaseResp data);
}
