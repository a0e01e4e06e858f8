/*
 * Performs the first-entry load and the tag submission on the io scheduler and delivers results on
 * the Android main thread. A response whose code is not BaseHR.HTTP_OK goes to onSysError.
 * Otherwise execute passes data.data to onSuccess, while executeCourseSelect passes the whole
 * response to onSuccessCourseSelect. Error, completion and start handling come from ApiHelper
 * consumers built around the presenter.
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

public class ExcellentCourseNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack back, Map<String, String> map) {
        // The map argument is not used by this request.
        return ApiHelper.INSTANCE.getInstance()
                .getCourseFirstEnter()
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
     * 最初的课程选择
     *
     * @param back
     * @param map
     * @return
     */
    public Disposable executeCourseSelect(ExcellentCoursePresent back, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance()
                .getCourseSelect(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                            // A non-OK code routes to onSysError, so onSuccessCourseSelect sees
                            // only successful responses.
                            if (data.code != BaseHR.HTTP_OK) {
                                //业务错误
                                back.onSysError(data);
                            } else {
                                // Passes the whole response object rather than its data field.
                                back.onSuccessCourseSelect(data);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }
}
