/*
 * Issues the course record, all-notes and removal requests for the note screen. Each method
 * subscribes on the io scheduler and observes on the main thread. Non-OK replies go to onSysError,
 * and ApiHelper's error, completion and start handlers are used. Each returns a Disposable for the
 * caller to track.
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

public class CourseNoteNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack onLoadCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCourseRecord().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        onLoadCallBack.onSysError(baseHR);
                    } else {
                        onLoadCallBack.onSuccess(baseHR.data);
                    }
                },
                ApiHelper.INSTANCE.ThrowableConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.FinishConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.StartConsumer(onLoadCallBack));
    }

    /**
     * Also ignores its map; success goes to onSuccessAllNote, which is specific to the presenter,
     * so the callback must be a CourseNotePresent.
     */
    public Disposable executeAllNote(CourseNotePresent onLoadCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCourseAllNote().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        onLoadCallBack.onSysError(baseHR);
                    } else {
                        onLoadCallBack.onSuccessAllNote(baseHR.data);
                    }
                },
                ApiHelper.INSTANCE.ThrowableConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.FinishConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.StartConsumer(onLoadCallBack));
    }

    /**
     * Unlike the other two methods, forwards its map as the body to the apply endpoint; success
     * returns the whole reply.
     */
    public Disposable executeRemoveApply(CourseNotePresent onLoadCallBack, HashMap<String, Object> map) {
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
