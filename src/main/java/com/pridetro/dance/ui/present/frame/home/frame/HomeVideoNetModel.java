/*
 * Fetches the course first-entry data through ApiHelper on the IO scheduler and delivers it on the
 * main thread. It passes res.data to onSuccess when the code equals BaseHR.HTTP_OK, and otherwise
 * passes the response to onSysError.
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

public class HomeVideoNetModel implements NetTaskModel {


    @Override
    public Disposable execute(LoadTaskCallBack callBack, Map<String, String> params) {
        // params is not used by this endpoint; HomeVideoPresent passes null.
        return ApiHelper.INSTANCE.getInstance().getCourseFirstEnter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.code != BaseHR.HTTP_OK) {
                        callBack.onSysError(res);
                    } else {
                        callBack.onSuccess(res.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack),
                        ApiHelper.INSTANCE.FinishConsumer(callBack), ApiHelper.INSTANCE.StartConsumer(callBack));
    }

}
