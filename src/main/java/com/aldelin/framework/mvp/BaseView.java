package com.aldelin.framework.mvp;

import android.content.Context;

/**
 * What every framework view offers its presenter. BaseActivity and BaseFragment implement these.
 */
public interface BaseView {
    void showToast(String message);

    void showLoading();

    /**
     * Loading indicator with a message; cancelable says whether the back key may close it.
     */
    void showLoading(String msg, boolean cancelable);

    void hideLoading();

    Context getThisContext();
}
