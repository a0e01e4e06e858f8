/*
 * Loads pages of studied courses and sends the removal request for the study list, reporting to a
 * presenter callback. Each method subscribes on the io scheduler and observes on the main thread.
 * Non-OK replies go to onSysError, and ApiHelper supplies the error, completion and start
 * handlers. The returned Disposable is the caller's to keep and dispose.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CourseListStudyNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack onLoadCallBack, Map<String, String> map) {
        // Success passes only baseHR.data.rows, so the callback receives the row list of the
        // requested page rather than the paged wrapper.
        return ApiHelper.INSTANCE.getInstance().getCourseListLearned(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        onLoadCallBack.onSysError(baseHR);
                    } else {
                        onLoadCallBack.onSuccess(baseHR.data.rows);
                    }
                },
                ApiHelper.INSTANCE.ThrowableConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.FinishConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.StartConsumer(onLoadCallBack));
    }

    /**
     * Same shape as execute but against the learning endpoint; the presenter chooses between the
     * two according to the list type.
     */
    public Disposable executeLearning(LoadTaskCallBack onLoadCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCourseListLearning(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        onLoadCallBack.onSysError(baseHR);
                    } else {
                        onLoadCallBack.onSuccess(baseHR.data.rows);
                    }
                },
                ApiHelper.INSTANCE.ThrowableConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.FinishConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.StartConsumer(onLoadCallBack));
    }

    /**
     * Uses the same apply endpoint as the detail screen; the status comes from the presenter's
     * map, and success hands back the whole reply.
     */
    public Disposable executeRemoveApply(CourseListStudyPresent onLoadCallBack, HashMap<String, Object> map) {
        return ApiHelper.INSTANCE.getInstance().getCourseApply(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        onLoadCallBack.onSysError(baseHR);
                    } else {
                        onLoadCallBack.onSuccessRemoveApply(baseHR);
                    }
                },
                ApiHelper.INSTANCE.ThrowableConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.FinishConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.StartConsumer(onLoadCallBack));
    }
}
