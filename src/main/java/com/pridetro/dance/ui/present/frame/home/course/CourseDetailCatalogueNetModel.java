/*
 * Fetches a course catalogue page through ApiHelper on an IO thread and delivers it on the main
 * thread to any LoadTaskCallBack passed in, returning the Disposable so the request can be
 * cancelled.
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

//单个课程目录
public class CourseDetailCatalogueNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack taskCallBack, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getCourseDetailCatalogue(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netData -> {
                    // A non-OK code goes to onSysError; otherwise data, the episode list, goes to
                    // onSuccess.
                    if (netData.code != BaseHR.HTTP_OK) {
                        taskCallBack.onSysError(netData);
                    } else {
                        // The data is passed as-is, and the presenter forwards the list unchanged
                        // to its view.
                        taskCallBack.onSuccess(netData.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(taskCallBack),
                        ApiHelper.INSTANCE.FinishConsumer(taskCallBack),
                        ApiHelper.INSTANCE.StartConsumer(taskCallBack));
    }
}
