/*
 * Runs the splash screen's three network calls with RxJava, each on the io scheduler and each
 * delivering on the Android main thread. For init and categories, a success code stores the data
 * in Config and hands it to the presenter, and any other code goes to the presenter's onFailed.
 * Token refresh sends the registration id when there is one and continues to the presenter
 * whatever code comes back. Each method returns its Disposable so that the presenter can cancel it
 * in onDestroy.
 */
package com.pridetro.dance.ui.present.logo.splash;

import android.text.TextUtils;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.comm.util.CommonApiUtils;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 定义：应用启动时加载的启动类，加载请求Init
 */

public class SplashNetModel implements NetTaskModel {


    @Override
    public Disposable execute(LoadTaskCallBack callBack, Map<String, String> paramsMap) {
        return null;
    }

    /**
     * Sends the map built by the caller to the init endpoint; the ApiHelper start, finish and
     * throwable consumers all receive the presenter.
     */
    public Disposable executeInit(SplashPresent present, Map<String, String> paramsMap) {
        return ApiHelper.INSTANCE.getInstance()
                .getInit(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDomainBaseHR -> {
                    if (baseDomainBaseHR.code == BaseHR.HTTP_OK) {
                        // Config is written before the view is told, so code reacting to
                        // resultInit can already read the init data from Config.
                        Config.setInit(baseDomainBaseHR.data);
                        present.addview.resultInit(baseDomainBaseHR.data);
                    } else {
                        present.onFailed();
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));

    }

    public Disposable executeCategory(SplashPresent present) {
        return ApiHelper.INSTANCE.getInstance()
                .getVideoListLabel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseDomainBaseHR -> {
                    if (baseDomainBaseHR.code == BaseHR.HTTP_OK) {
                        // The labels are kept only in Config, because
                        // SplashPresent.onSuccessCategory does nothing, so this path passes no
                        // category list to the view.
                        Config.setVideoLabelDomain(baseDomainBaseHR.data);
                        present.onSuccessCategory();
                    } else {
                        present.onFailed();
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));

    }

    /**
     * 更新一下token
     */
    public Disposable executeRefreshToken(SplashPresent presenter) {
        Map<String, String> tempMap = new HashMap<>();
        String registerId = MyViewTool.getRegisterId();
        // A null or empty id leaves the map without registrationId, and the token request is built
        // from the map as it is.
        if (!TextUtils.isEmpty(registerId)) {
            tempMap.put("registrationId", registerId);
        }

        return ApiHelper.INSTANCE.getInstanceSecret()
                .RefreshToken(CommonApiUtils.buildLoginParams(tempMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfoDomainBaseHR -> {
                    // Both branches call onSuccessToken, so a non-OK code still lets the splash
                    // flow go on, and only an OK response replaces the stored user data.
                    if (userInfoDomainBaseHR.code != BaseHR.HTTP_OK) {
                        presenter.onSuccessToken();
                    } else {
                        MyViewTool.setUserDomain(userInfoDomainBaseHR.data);
                        presenter.onSuccessToken();
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(null), ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }
}
