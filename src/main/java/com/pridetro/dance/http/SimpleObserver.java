/*
 * Works like SimpleDataObserver, but onFailed receives only a code and a message, with no response
 * object. onNext compares the response code with BaseHR.HTTP_OK to choose onSuccess or onFailed.
 * onError treats an HTTP 401 as a logout plus a redirect to login and does not call onFailed for
 * it. Every other error maps to -99 for a socket timeout or -1 otherwise.
 */
package com.pridetro.dance.http;

import android.app.Activity;

import com.aldelin.framework.ActivityManager;
import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.utils.CommonUtils;
import com.pridetro.dance.utils.EMUtils;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class SimpleObserver<T extends BaseResp> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        if (t.getCode() == BaseHR.HTTP_OK) {
            onSuccess(t);
        } else {
            onFailed(t.getCode(), t.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("LHF", "e = " + e.getMessage());
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            EMUtils.logout();
            Activity activity = ActivityManager.getInstance().currentActivity();
            if (activity != null) {
                CommonUtils.openLoginActivity(activity, true);
            }
        } else {
            // The message is the same for both codes, so callers that need to tell a timeout from
            // other network errors must check -99.
            onFailed(e instanceof SocketTimeoutException ? -99 : -1, "网络异常，请稍后重试");
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(int code, String msg);
}
