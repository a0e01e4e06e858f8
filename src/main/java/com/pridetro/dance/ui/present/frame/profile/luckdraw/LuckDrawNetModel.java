/*
 * Sends a lucky-draw request with the given params on an io thread and hands the reply to
 * LuckDrawPresent on the Android main thread. executeLuckDraw takes the presenter type itself
 * because success goes to onSuccessLuckDraw, which the generic callback does not declare. Thrown
 * errors, completion and subscription go to ApiHelper's shared consumers.
 */
package com.pridetro.dance.ui.present.frame.profile.luckdraw;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LuckDrawNetModel implements NetTaskModel{
    @Override
    public Disposable execute(LoadTaskCallBack task, Map<String,String> params) {
        return null;
    }

    public Disposable executeLuckDraw(LuckDrawPresent task, Map<String,String> params) {
        //建立联系
        return ApiHelper.INSTANCE.getInstance().getLuckDraw(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ret -> {
                    // Checked on each reply, whatever its code, before success or error is
                    // decided.
                    MyViewTool.checkLoginStatus(ret);
                    // A non-200 reply reports the error and then asks for a reload.
                    if(ret.code!=BaseHR.HTTP_OK) {
                        task.onSysError(ret);
                        task.onReload();
                    } else {
                        //ok
                        task.onSuccessLuckDraw(ret.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task),ApiHelper.INSTANCE.StartConsumer(task));
    }
}
