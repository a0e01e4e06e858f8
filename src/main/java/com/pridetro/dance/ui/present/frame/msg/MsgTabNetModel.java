/*
 * Sends the message-tab requests through ApiHelper's shared API instance on the io scheduler, with
 * results delivered on the Android main thread. A successful list goes back through the callback's
 * onSuccess. A failed list bypasses the callback and goes straight to the presenter's view. The
 * all-read call reuses the read-mark endpoint and reports failures through onSysError. Neither
 * method asks for a reload.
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

public class MsgTabNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack back, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance()
                .getMsgTabList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((hr) -> {
                    // Every reply passes the login check before its code is examined.
                    MyViewTool.checkLoginStatus(hr);
                    // The cast requires back to be a MsgTabPresent with a bound addview. The error
                    // goes to resultListNewError, and the callback's error methods are not called.
                    if (hr.code != BaseHR.HTTP_OK) {
                        ((MsgTabPresent) back).addview.resultListNewError(hr);
                    } else {
                        back.onSuccess(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(back), ApiHelper.INSTANCE.FinishConsumer(back), ApiHelper.INSTANCE.StartConsumer(back));

    }

    /**
     * Uses the same endpoint as MsgNetModel's read mark. On success, the String data goes to the
     * view.
     */
    public Disposable executeAllReadMsg(MsgTabPresent present, Map<String, String> map) {
        // The map is sent as-is. All-read and single-message marking differ only by what the
        // caller puts in it.
        return ApiHelper.INSTANCE.getInstance()
                .getEditMsgReadList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((hr) -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        // A failure calls only onSysError, with no reload. Success sends hr.data
                        // to resultAllReadMsg through present.addview.
                        present.onSysError(hr);
                    } else {
                        present.addview.resultAllReadMsg(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));

    }
}
