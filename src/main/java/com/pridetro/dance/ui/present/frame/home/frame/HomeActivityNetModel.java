/*
 * Runs two requests on the io scheduler and delivers their results on the Android main thread.
 * execute fetches course records and passes data.data to onSuccess; executeActivityAll fetches all
 * activities and passes data.data to the presenter's onSuccessActivityAll. In both, a response
 * whose code is not BaseHR.HTTP_OK goes to onSysError instead. Start, finish and error handling
 * come from ApiHelper consumers.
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

public class HomeActivityNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack back, Map<String, String> map) {
        // The map argument is not used by this request.
        return ApiHelper.INSTANCE.getInstance()
                .getCourseRecord()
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
     * 获取活动中心所有的数据
     *
     * @param back
     * @param map
     * @return
     */
    public Disposable executeActivityAll(HomeActivityPresent back, Map<String, String> map) {
        // This request also ignores its map, so callers may pass null.
        return ApiHelper.INSTANCE.getInstance()
                .getActivityAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {
                            if (data.code != BaseHR.HTTP_OK) {
                                //业务错误
                                back.onSysError(data);
                            } else {
                                // Success goes to a presenter-specific method, which is why the
                                // parameter is typed as HomeActivityPresent.
                                back.onSuccessActivityAll(data.data);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }
}
