/*
 * Issues the list and banner API calls for CarefullyChosenPresent, subscribing on the io scheduler
 * and delivering on the Android main thread. A reply with a code other than BaseHR.HTTP_OK goes to
 * onSysError; otherwise its data goes to the matching success method.
 */
package com.pridetro.dance.ui.present.frame.home.activity;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CarefullyChosenNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack loadTaskCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCarefullyChosenList(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        loadTaskCallBack.onSysError(baseHR);
                    } else {
                        // The whole data object is passed on. For the banner call below, by
                        // contrast, the presenter extracts the rows itself.
                        loadTaskCallBack.onSuccess(baseHR.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(loadTaskCallBack), ApiHelper.INSTANCE.FinishConsumer(loadTaskCallBack), ApiHelper.INSTANCE.StartConsumer(loadTaskCallBack));
    }

    /**
     * Typed to the concrete presenter because onSuccessBanner takes the paged banner wrapper,
     * which LoadTaskCallBack's onSuccess here does not carry.
     */
    public Disposable executeBanner(CarefullyChosenPresent present, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getBannerImageListByBannerId(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        present.onSysError(baseHR);
                    } else {
                        present.onSuccessBanner(baseHR.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }

}
