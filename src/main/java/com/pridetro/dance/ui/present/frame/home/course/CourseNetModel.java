/*
 * Fetches the course home data and a banner image list and delivers the results to a presenter.
 * Both requests run on the io scheduler and have their results observed on the main thread. Non-OK
 * codes go to onSysError, and ApiHelper supplies the error, completion and start handlers.
 */
package com.pridetro.dance.ui.present.frame.home.course;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CourseNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack onLoadCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCourseHomeData().subscribeOn(Schedulers.io())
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
     * Typed to CoursePresent because success goes to its onSuccessCourseBanner; unlike in execute,
     * the map is forwarded to select the banner.
     */
    public Disposable executeCourseBanner(CoursePresent onLoadCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getBannerImageListByBannerId(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        onLoadCallBack.onSysError(baseHR);
                    } else {
                        onLoadCallBack.onSuccessCourseBanner(baseHR.data);
                    }
                },
                ApiHelper.INSTANCE.ThrowableConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.FinishConsumer(onLoadCallBack),
                ApiHelper.INSTANCE.StartConsumer(onLoadCallBack));
    }
}
