/*
 * Sends one match list page request and routes the response to a LoadTaskCallBack. The call runs
 * on an IO thread and is observed on the main thread, where the login status is checked. A non-OK
 * code then goes to onSysError, and an OK response goes to onSuccess with hr.data. The caller
 * keeps the returned Disposable so it can cancel the request.
 */
package com.pridetro.dance.ui.present.frame.home.match;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MatchNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack task, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance().getMatchList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        task.onSysError(hr);
                    } else {
                        task.onSuccess(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task), ApiHelper.INSTANCE.StartConsumer(task));
    }

}
