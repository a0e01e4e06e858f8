/*
 * Issues the detail screen's API calls and routes each reply to CarefullyChosenDetailPresent.
 * Every method subscribes on the io scheduler, delivers on the Android main thread, and returns
 * the Disposable so the presenter can cancel it in onDestroy. A reply whose code is not
 * BaseHR.HTTP_OK takes an error path. Otherwise its data goes to a presenter success method or,
 * for some calls, straight to the presenter's view. The error, completion and subscription
 * handlers come from ApiHelper, built around the same presenter.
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

public class CarefullyChosenDetailNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack loadTaskCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCarefullyChosenDetailVideoList(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    // Any code other than HTTP_OK is an API-level error, and the presenter's
                    // onSysError also asks the view to reload.
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        loadTaskCallBack.onSysError(baseHR);
                    } else {
                        // The reply is a paged wrapper, and only its rows reach onSuccess.
                        loadTaskCallBack.onSuccess(baseHR.data.rows);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(loadTaskCallBack), ApiHelper.INSTANCE.FinishConsumer(loadTaskCallBack), ApiHelper.INSTANCE.StartConsumer(loadTaskCallBack));
    }

    /**
     * Typed to the concrete presenter so it can reach onSuccessDetail and, in the methods below,
     * the protected addview field from this package.
     */
    public Disposable executeDetail(CarefullyChosenDetailPresent present, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCarefullyChosenDetail(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        present.onSysError(baseHR);
                    } else {
                        present.onSuccessDetail(baseHR.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }

    public Disposable executeLike(CarefullyChosenDetailPresent present, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().addVideoLike(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    // Login status is checked on every reply of this call, failed or not, before
                    // the code test; the like, focus and module-like calls below do the same.
                    MyViewTool.checkLoginStatus(baseHR);
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        // A failure skips onSysError and goes straight to the view with true, so
                        // the view learns that an add failed and no reload is requested.
                        present.addview.errorLike(true, baseHR);
                    } else {
                        present.onSuccessLike(true, baseHR.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }

    public Disposable executeLikeDel(CarefullyChosenDetailPresent present, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().removeVideoLike(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    MyViewTool.checkLoginStatus(baseHR);
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        present.addview.errorLike(false, baseHR);
                    } else {
                        // On success the reply data is not forwarded; the view gets false and an
                        // empty message.
                        present.onSuccessLike(false, "");
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }

    public Disposable executeAddFocus(CarefullyChosenDetailPresent present, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().addFocus(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    MyViewTool.checkLoginStatus(baseHR);
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        present.onSysError(baseHR);
                    } else {
                        present.onSuccessFocus(baseHR.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * Takes an Object map because the presenter stores isLike as an Integer, not as text.
     */
    public Disposable executeLikeCarefullyChosen(CarefullyChosenDetailPresent present, Map<String, Object> map) {
        return ApiHelper.INSTANCE.getInstance().getCarefullyChosenLike(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    MyViewTool.checkLoginStatus(baseHR);
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        present.onSysError(baseHR);
                    } else {
                        // The whole response, not just its data, goes to the view through the
                        // presenter's addview field.
                        present.addview.resultLikeCarefullyChosen(baseHR);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }

}
