/*
 * Fetches one page of collected videos or watch history through ApiHelper, subscribing on the IO
 * scheduler and delivering on the main thread. Every response first goes to
 * MyViewTool.checkLoginStatus. A non-OK code is reported through onSysError and then onReload, and
 * an OK code passes the items to the callback's success method. Start, error and completion are
 * handled by shared ApiHelper consumers built from the same callback.
 */
package com.pridetro.dance.ui.present.frame.profile.collect;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CollectNetModel implements NetTaskModel {

    /**
     * Serves the collect list through the generic NetTaskModel entry point. The map carries
     * pageNum and pageSize, built by CollectPresent.
     */
    @Override
    public Disposable execute(final LoadTaskCallBack callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE
                .getInstance()
                .getVideoCollects(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // Runs on every response, before the code check, including non-OK
                            // ones.
                            MyViewTool.checkLoginStatus(result);
                            if(result.code!=BaseHR.HTTP_OK){
                                callBack.onSysError(result);
                                // onSysError runs first. In CollectPresent it rolls the page
                                // counter back before the view is asked to reload.
                                callBack.onReload();
                            }else {
                                callBack.onSuccess(result.data);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(callBack),
                        ApiHelper.INSTANCE.FinishConsumer(callBack),
                        ApiHelper.INSTANCE.StartConsumer(callBack)
                );
    }

    /**
     * Takes CollectPresent instead of LoadTaskCallBack, because history results go to
     * onSuccessHistory, which that interface does not declare.
     */
    public Disposable executeHistory(final CollectPresent callBack, Map<String, String> map) {
        return ApiHelper.INSTANCE
                .getInstance()
                .getLookVideoHistoryList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            MyViewTool.checkLoginStatus(result);
                            if(result.code!=BaseHR.HTTP_OK){
                                callBack.onSysError(result);
                                callBack.onReload();
                            }else {
                                // Only the history page's rows reach the presenter. The collect
                                // branch passes data unchanged.
                                callBack.onSuccessHistory(result.data.rows);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(callBack),
                        ApiHelper.INSTANCE.FinishConsumer(callBack),
                        ApiHelper.INSTANCE.StartConsumer(callBack)
                );
    }
}
