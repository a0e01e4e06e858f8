/*
 * Runs the integral shop's network requests for IntegralShopListPresent and sends each response
 * back to it. The typed execute methods all follow one path: the ApiHelper call runs on an RxJava
 * IO thread and is observed on the Android main thread, where the login status is checked. The
 * presenter then gets either its onSysError and onReload callbacks or the typed success callback.
 * The returned Disposable goes back to the presenter, which cancels it in onDestroy.
 */
package com.pridetro.dance.ui.present.frame.home.integral;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class IntegralShopListNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack task, Map<String, String> param) {
        return null;
    }

    /**
     * param is sent as given, and IntegralShopListPresent passes an empty map. On success the
     * server's map of product lists goes to onSuccessProductList.
     */
    public Disposable executeProductList(IntegralShopListPresent task, Map<String, String> param) {
        // subscribe takes RxJava's onNext, onError, onComplete and onSubscribe handlers in that
        // order; the last three are built by ApiHelper for the same presenter.
        return ApiHelper.INSTANCE.getInstance().getIntegralProductList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    // MyViewTool.checkLoginStatus sees every response, OK or not, before it is
                    // routed.
                    MyViewTool.checkLoginStatus(hr);
                    // For a non-OK code, onSysError and then onReload are called, so the view gets
                    // apiError followed by reload; hr.data is not read in that case.
                    if (hr.code != BaseHR.HTTP_OK) {
                        task.onSysError(hr);
                        task.onReload();
                    } else {
                        task.onSuccessProductList(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task), ApiHelper.INSTANCE.StartConsumer(task));
    }

    /**
     * Same flow as executeProductList, but delivers a TaskDataDomain to onSuccessTaskList.
     */
    public Disposable executeTaskList(IntegralShopListPresent task, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance().getIntegralShopTask(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        task.onSysError(hr);
                        task.onReload();
                    } else {
                        task.onSuccessTaskList(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task), ApiHelper.INSTANCE.StartConsumer(task));
    }

    /**
     * Takes no parameters; the int in hr.data goes to onSuccessAllScore.
     */
    public Disposable executeAllScore(IntegralShopListPresent task) {
        return ApiHelper.INSTANCE.getInstance().getIntegralShopAllScore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        task.onSysError(hr);
                        task.onReload();
                    } else {
                        task.onSuccessAllScore(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task), ApiHelper.INSTANCE.StartConsumer(task));
    }

    /**
     * param carries mldTaskId from the presenter; the int in hr.data goes to
     * onSuccessTaskReceiveCoins.
     */
    public Disposable executeTaskReceiveCoins(IntegralShopListPresent task, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance().getIntegralShopTaskReceiveCoins(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        task.onSysError(hr);
                        task.onReload();
                    } else {
                        task.onSuccessTaskReceiveCoins(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task), ApiHelper.INSTANCE.StartConsumer(task));
    }
}
