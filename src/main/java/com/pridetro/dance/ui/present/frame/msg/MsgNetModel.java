/*
 * Sends the message requests through ApiHelper's shared API instance on the io scheduler,
 * delivering results on the Android main thread. execute serves the paged list through the generic
 * callback. The read-mark and match-video methods take MsgPresent itself and hand success data
 * straight to its addview. Every reply passes the login check first. A non-OK code goes to
 * onSysError and then onReload.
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

public class MsgNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack back, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance()
                .getMsgList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((hr) -> {
                    // Runs for every reply, before the code decides success or error.
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        back.onSysError(hr);
                        back.onReload();
                    } else {
                        back.onSuccess(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(back), ApiHelper.INSTANCE.FinishConsumer(back), ApiHelper.INSTANCE.StartConsumer(back));

    }

    /**
     * Marks a message read. On success, the response's String data is handed straight to the
     * view.
     */
    public Disposable executeSignReadMsg(MsgPresent present, Map<String, String> map) {
        // present.addview is read directly, so a view must be bound when the reply arrives.
        // MsgPresent.onDestroy disposes its tracked subscriptions before clearing addview.
        return ApiHelper.INSTANCE.getInstance()
                .getEditMsgReadList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((hr) -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        present.onSysError(hr);
                        present.onReload();
                    } else {
                        present.addview.onSuccessRead(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));

    }

    /**
     * On success, the response data is passed straight to the view.
     */
    public Disposable executeGetMatchVideoId(MsgPresent present, Map<String, String> map) {
        // The lookup reply goes to resultMatchVideoId. Errors follow the same sysError-then-reload
        // order as the list.
        return ApiHelper.INSTANCE.getInstance()
                .getMatchVideoId(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((hr) -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        present.onSysError(hr);
                        present.onReload();
                    } else {
                        present.addview.resultMatchVideoId(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));

    }

}
