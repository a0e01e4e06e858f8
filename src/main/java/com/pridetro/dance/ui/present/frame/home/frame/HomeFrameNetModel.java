/*
 * Runs each home feed network call through ApiHelper, subscribing on the IO scheduler and
 * delivering on the Android main thread, then routes the response to a HomeFramePresent callback.
 * Each response is checked against BaseHR.HTTP_OK: a match passes res.data to a success method,
 * and anything else goes to an error path. ApiHelper's throwable, finish and start consumers get
 * the presenter for most calls. Each method returns its Disposable, which the presenter keeps and
 * disposes in onDestroy.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class HomeFrameNetModel implements NetTaskModel {


    @Override
    public Disposable execute(LoadTaskCallBack callBack, Map<String, String> params) {
        // Generic NetTaskModel entry used by requestHotRecomment and requestHotRecommentMore;
        // success reaches onSuccess, which forwards the rows to resultData.
        return ApiHelper.INSTANCE.getInstance().getVideoList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(res);
                    } else {
                        callBack.onSuccess(res.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack),
                        ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }


    /**
     * Uses the same video-list endpoint as execute, but success goes to onSuccessList, which reads
     * the presenter's page number to choose between a fresh list and an appended page.
     */
    public Disposable executeList(HomeFramePresent call, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getVideoList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.code != BaseHR.HTTP_OK) {
                        call.onSysError(res);
                    } else {
                        call.onSuccessList(res.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call), ApiHelper.INSTANCE.StartConsumer(call));
    }

    /**
     * Only the throwable consumer gets the presenter here, so banner loading does not reach the
     * presenter's onStart or onFinish progress hooks.
     */
    public Disposable executeBanner(HomeFramePresent call, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getBannerImageListByBannerId(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.code != BaseHR.HTTP_OK) {
                        call.onSysError(res);
                    } else {
                        call.onSuccessBanner(res.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }

    public Disposable executeGetAllVideoCount(HomeFramePresent call) {
        return ApiHelper.INSTANCE.getInstance().getAllVideoCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Only a successful code produces a callback, and the count goes straight to
                    // the view's resultVideoCount; any other code is dropped without calling
                    // onSysError.
                    if (res.code == BaseHR.HTTP_OK) {
                        call.addview.resultVideoCount(res.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call), ApiHelper.INSTANCE.StartConsumer(call));
    }

    public Disposable executeLike(HomeFramePresent call, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().addVideoLike(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {

                    // Runs on every response before the code check, so it sees failed replies as
                    // well as successful ones.
                    MyViewTool.checkLoginStatus(res);

                    if (res.code != BaseHR.HTTP_OK) {
                        // A failed like goes to errorLike with true rather than to onSysError, so
                        // no reload is requested.
                        call.addview.errorLike(true, res);
                    } else {
                        call.onSuccessLike(true,res.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call), ApiHelper.INSTANCE.StartConsumer(call));
    }

    public Disposable executeLikeDel(HomeFramePresent call, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().removeVideoLike(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    MyViewTool.checkLoginStatus(res);

                    if (res.code != BaseHR.HTTP_OK) {
                        call.addview.errorLike(false, res);
                    } else {
                        // The unlike reply body is not passed on; the view receives false with an
                        // empty string.
                        call.onSuccessLike(false,"");
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(call), ApiHelper.INSTANCE.FinishConsumer(call), ApiHelper.INSTANCE.StartConsumer(call));
    }

    public Disposable executeAddFocus(HomeFramePresent call, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().addFocus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    MyViewTool.checkLoginStatus(res);

                    if (res.code != BaseHR.HTTP_OK) {
                        // A failed follow takes the general onSysError path, which also asks the
                        // view to reload.
                        call.onSysError(res);
                    } else {
                        call.onSuccessFocus(res.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call), ApiHelper.INSTANCE.StartConsumer(call));
    }


    /**
     * The result is ignored and no presenter is attached to any consumer. The map holds Objects,
     * so the long and int values reach the API call unconverted.
     */
    public Disposable executeAddPlayTimes(Map<String, Object> params) {
        return ApiHelper.INSTANCE.getInstance().updateVideoPlayTimes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {

                }, ApiHelper.INSTANCE.ThrowableConsumer(null),
                        ApiHelper.INSTANCE.FinishConsumer(null), ApiHelper.INSTANCE.StartConsumer(null));
    }
}
