/*
 * Routes the results of an RxJava request to two callbacks that subclasses implement. A response
 * whose code equals BaseHR.HTTP_OK goes to onSuccess, and any other code goes to onFailed with the
 * response object attached. An HTTP 401 error logs the user out and opens the login screen without
 * calling onFailed. Other errors call onFailed with -99 for a socket timeout or -1 otherwise, a
 * fixed network-error message and a null object.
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

public abstract class SimpleDataObserver<T extends BaseResp> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        if (t.getCode() == BaseHR.HTTP_OK) {
            onSuccess(t);
        } else {
            onFailed(t.getCode(), t.getMessage(), t);
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("LHF", "e = " + e.getMessage());
        // A 401 never reaches onFailed, so subclass failure handling does not run for an expired
        // login.
        if (e instanceof HttpException && ((HttpException) e).code() == 401) {
            EMUtils.logout();
            Activity activity = ActivityManager.getInstance().currentActivity();
            // The login screen opens only if ActivityManager reports a current activity; otherwise
            // the logout still takes effect silently.
            if (activity != null) {
                CommonUtils.openLoginActivity(activity, true);
            }
        } else {
            onFailed(e instanceof SocketTimeoutException ? -99 : -1, "网络异常，请稍后重试", null);
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(int code, String msg, Object obj);
}
