package com.pridetro.dance.ui.base;

import com.pridetro.dance.domain.base.BaseHR;

/**
 * View side of the older MVP stack: each Contract.NetView extends this, and the presenters report
 * loading state, failures and API errors through it.
 */
public interface BaseNetView {

    /**
     * 开始加载
     */
    void showProgress();

    /**
     * 加载结束
     */
    void hideProgress();

    /**
     * 请求失败
     */
    void error();

    /**
     * 网络异常重试
     */
    void reload();

    /**
     * 接口返回错误
     */
    void apiError(BaseHR hr);
}
