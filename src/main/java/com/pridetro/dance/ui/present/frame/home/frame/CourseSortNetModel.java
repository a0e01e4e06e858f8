/*
 * Fetches the course category tags and the hot-search data on the io scheduler and delivers them
 * on the Android main thread. A response whose code is not BaseHR.HTTP_OK goes to onSysError.
 * Otherwise execute passes data.data to onSuccess, and executeCourseHotSearch passes its data.data
 * to the presenter's onSuccessHotSearch. Start, finish and error handling come from ApiHelper
 * consumers built around the same callback.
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

public class CourseSortNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack back, Map<String, String> map) {
        // The map argument is not read; the category request carries no parameters.
        return ApiHelper.INSTANCE.getInstance()
                .getCourseAllSort()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                            if (data.code != BaseHR.HTTP_OK) {
                                //业务错误
                                back.onSysError(data);
                            } else {
                                back.onSuccess(data.data);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }

    /**
     * 获取所有课程分类标签的热门搜索的数据
     *
     * @param back
     * @return
     */
    public Disposable executeCourseHotSearch(CourseSortPresent back) {
        // Uses the same start, finish and error callbacks as execute, so both requests drive one
        // progress indicator.
        return ApiHelper.INSTANCE.getInstance()
                .getCourseHotSearch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                            if (data.code != BaseHR.HTTP_OK) {
                                //业务错误
                                back.onSysError(data);
                            } else {
                                // This success goes to a presenter-specific method, which is why
                                // the parameter is typed as CourseSortPresent.
                                back.onSuccessHotSearch(data.data);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }
}
