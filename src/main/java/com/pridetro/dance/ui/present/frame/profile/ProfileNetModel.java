/*
 * Runs the three profile network calls through the shared ApiHelper client. Each call subscribes
 * on the IO scheduler and delivers results on the Android main thread. It then routes the response
 * to a ProfilePresent callback: the request's own success method on an OK code, onSysError
 * otherwise. Thrown errors and completion go to shared ApiHelper consumers built from the same
 * callback. Each method returns its Disposable so the presenter can cancel the call in onDestroy.
 */
package com.pridetro.dance.ui.present.frame.profile;

import android.util.Log;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ProfileNetModel implements NetTaskModel {

    /**
     * Fetches the member's sign data. An OK payload goes to onSuccess, which forwards it to the
     * view's resultGetSign. The start handler in these subscriptions only logs, so
     * callBack.onStart, which shows progress, is not called by these requests.
     */
    public Disposable executeGetSign(final ProfilePresent callBack) {
        return ApiHelper.INSTANCE
                .getInstance()
                .getMemberSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // Only code 200 counts as success. Any other code sends the whole
                            // response to onSysError.
                            if(result.code==BaseHR.HTTP_OK){
                                callBack.onSuccess(result.data);
                            }else {
                                callBack.onSysError(result);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(callBack),
                        ApiHelper.INSTANCE.FinishConsumer(callBack),
                        disposable -> Log.i(EventBus.TAG, "StartConsumer:")
                );
    }

    /**
     * Submits a sign action. Any response data is ignored.
     */
    public Disposable executeAddSign(final ProfilePresent callBack){
        return ApiHelper.INSTANCE
                .getInstance()
                .addMemberSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // An OK code carries no payload forward, so the presenter calls the
                            // view's resultAddSign with no arguments.
                            if(result.code==BaseHR.HTTP_OK){
                                callBack.onSuccessAddSign();
                            }else {
                                callBack.onSysError(result);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(callBack),
                        ApiHelper.INSTANCE.FinishConsumer(callBack),
                        disposable -> Log.i(EventBus.TAG, "StartConsumer:")
                );
    }

    /**
     * The map goes to getLikesFans as given. ProfilePresent fills it with the current member's
     * memberId.
     */
    public Disposable executeGetLikesFans(final ProfilePresent callBack, Map<String, String> map){
        return ApiHelper.INSTANCE
                .getInstance()
                .getLikesFans(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if(result.code==BaseHR.HTTP_OK){
                                // Only result.data reaches the presenter. The view gets it through
                                // resultLikesFans.
                                callBack.onSuccessLikesFans(result.data);
                            }else {
                                callBack.onSysError(result);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(callBack),
                        ApiHelper.INSTANCE.FinishConsumer(callBack),
                        disposable -> Log.i(EventBus.TAG, "StartConsumer:")
                );
    }

    @Override
    public Disposable execute(LoadTaskCallBack callBack, Map<String, String> map) {
        return null;
    }
}
