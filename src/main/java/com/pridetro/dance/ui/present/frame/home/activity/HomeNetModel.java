/*
 * Fetches home video tab labels, subscribing on the IO scheduler and delivering to the given
 * callback on the Android main thread.
 */
package com.pridetro.dance.ui.present.frame.home.activity;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class HomeNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack task, Map<String, String> params) {
        // The returned Disposable is the caller's only handle for cancelling this request.
        return ApiHelper.INSTANCE.getInstance().getVideoListLabelActivity(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            // Every reply passes the login-status check first. A code other than
                            // HTTP_OK then goes to onSysError with the full response; otherwise
                            // only its data goes to onSuccess.
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccess(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }
}
