/*
 * Issues the course-detail network requests and routes each reply to a presenter callback. Every
 * method follows one pattern. The request is subscribed on the RxJava io scheduler and its result
 * is observed on the Android main thread, so callbacks may touch views. A reply whose code differs
 * from BaseHR.HTTP_OK goes to onSysError; otherwise its payload or the whole reply goes to a
 * success handler. ApiHelper supplies the error, completion and start handlers. Each method
 * returns the subscription's Disposable, which the caller keeps and disposes so that a pending
 * reply stops reaching it.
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

/**
 * Holds no fields, so a single instance can serve several requests at once without shared state.
 */
public class CourseDetailNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack onLoadCallBack, Map<String, String> map) {
        // Generic init request: success passes baseHR.data to onSuccess, so any LoadTaskCallBack
        // can receive it; for CourseDetailPresent this is the course init data.
        return ApiHelper.INSTANCE.getInstance().getCourseDetailInit(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    // Non-OK codes never reach the success handler; the whole reply goes to
                    // onSysError so the caller can read its code.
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
     * Typed to CourseDetailPresent rather than LoadTaskCallBack because the success path calls
     * that presenter's own onSuccessInfo handler instead of onSuccess.
     */
    public Disposable executeCourseInfo(CourseDetailPresent onLoadCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCourseDetailInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        onLoadCallBack.onSysError(baseHR);
                    } else {
                        onLoadCallBack.onSuccessInfo(baseHR.data);
                    }
                },
                ApiHelper.INSTANCE.ThrowableConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.FinishConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.StartConsumer(onLoadCallBack));
    }

    /**
     * The map built by the presenter carries the video id; on success the stream list in
     * baseHR.data goes to onSuccessVideo.
     */
    public Disposable executeCourseVideo(CourseDetailPresent onLoadCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCourseDetailVideo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        onLoadCallBack.onSysError(baseHR);
                    } else {
                        onLoadCallBack.onSuccessVideo(baseHR.data);
                    }
                },
                ApiHelper.INSTANCE.ThrowableConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.FinishConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.StartConsumer(onLoadCallBack));
    }

    /**
     * Takes a HashMap<String, Object> so body values need not be strings; the success handler
     * receives the whole reply rather than just data.
     */
    public Disposable executeCoursePlayRecord(CourseDetailPresent onLoadCallBack, HashMap<String, Object> map) {
        return ApiHelper.INSTANCE.getInstance().getCoursePlayRecord(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        onLoadCallBack.onSysError(baseHR);
                    } else {
                        onLoadCallBack.onSuccessPlayRecord(baseHR);
                    }
                },
                ApiHelper.INSTANCE.ThrowableConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.FinishConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.StartConsumer(onLoadCallBack));
    }

    /**
     * Accepts any LoadTaskCallBack and reports success through onSuccess, so for
     * CourseDetailPresent the catalogue data arrives in the same handler as the init request.
     */
    public Disposable executeCourseCatalogue(LoadTaskCallBack onLoadCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCourseDetailCatalogue(map).subscribeOn(Schedulers.io())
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
     * The body carries courseId and status; success hands the whole reply to onSuccessApply, and
     * non-OK codes go to onSysError as in the other methods.
     */
    public Disposable executeCourseApply(CourseDetailPresent onLoadCallBack, HashMap<String, Object> map) {
        return ApiHelper.INSTANCE.getInstance().getCourseApply(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        onLoadCallBack.onSysError(baseHR);
                    } else {
                        onLoadCallBack.onSuccessApply(baseHR);
                    }
                },
                ApiHelper.INSTANCE.ThrowableConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.FinishConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.StartConsumer(onLoadCallBack));
    }
}
