/*
 * Runs the two course-list queries as RxJava calls. Each takes the presenter's parameter map, does
 * the network work on the io scheduler and delivers results on the Android main thread. A response
 * whose code is not BaseHR.HTTP_OK goes to onSysError; otherwise only data.data.rows goes to
 * onSuccess. Errors, completion and subscription start go to consumers that ApiHelper builds
 * around the same callback. The returned Disposable is the caller's handle for cancelling the
 * call.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CourseListNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack back, Map<String, String> map) {
        // Subscribe's fourth argument runs when the subscription starts, so the start callback
        // fires before any response arrives.
        return ApiHelper.INSTANCE.getInstance()
                .getCourseListFromSort(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                            // A non-OK code is a business error, and that response never reaches
                            // onSuccess.
                            if (data.code != BaseHR.HTTP_OK) {
                                //业务错误
                                back.onSysError(data);
                            } else {
                                back.onSuccess(data.data.rows);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }


    /**
     * 根据Keyword去查询所有的课程列表
     *
     * @param back
     * @param map
     * @return
     */
    public Disposable executeSearch(CourseListPresent back, Map<String, String> map) {
        // Same pipeline as execute, but against the keyword endpoint, and it takes a
        // CourseListPresent rather than any callback.
        return ApiHelper.INSTANCE.getInstance()
                .getCourseListFromKeyWord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                            if (data.code != BaseHR.HTTP_OK) {
                                //业务错误
                                back.onSysError(data);
                            } else {
                                back.onSuccess(data.data.rows);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }
}
