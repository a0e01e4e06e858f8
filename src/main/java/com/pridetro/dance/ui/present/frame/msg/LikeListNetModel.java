/*
 * Sends the like-list requests through ApiHelper's shared API instance, running the call on the io
 * scheduler and delivering results on the Android main thread. execute fetches one page for any
 * LoadTaskCallBack, and executeAllRead sends the mark-all-read call on behalf of a
 * LikeListPresent. ApiHelper's error, completion and subscribe consumers wrap that same callback.
 * The returned Disposable lets the presenter cancel.
 */
package com.pridetro.dance.ui.present.frame.msg;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LikeListNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack back, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance()
                .getUserMsgLikeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((hr) -> {
                    // The login check sees every reply, whether it succeeded or not.
                    MyViewTool.checkLoginStatus(hr);
                    // A code other than HTTP_OK reports the error response first and then asks for
                    // a reload. Only HTTP_OK passes hr.data on.
                    if (hr.code != BaseHR.HTTP_OK) {
                        back.onSysError(hr);
                        back.onReload();
                    } else {
                        back.onSuccess(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(back), ApiHelper.INSTANCE.FinishConsumer(back), ApiHelper.INSTANCE.StartConsumer(back));

    }

    /**
     * The reply body is ignored. The presenter hears only the start, finish and error callbacks
     * from ApiHelper.
     */
    public Disposable executeAllRead(LikeListPresent present) {
        return ApiHelper.INSTANCE.getInstance().getAllMsgReadLike()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }

}
