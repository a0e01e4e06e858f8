/*
 * Makes the two requests behind the points screen, each run on an io thread with its reply handled
 * on the Android main thread. execute fetches one page of the point list using the given params
 * and reports to any LoadTaskCallBack. executeDetail takes no params and reports to ScorePresent,
 * whose onSuccessDetail receives the reply data. In both, a non-OK code calls onSysError and then
 * onReload. Thrown errors, completion and subscription go to ApiHelper's shared consumers.
 */
package com.pridetro.dance.ui.present.frame.profile.score;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ScoreNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack task, Map<String, String> params) {
        //建立联系
        return ApiHelper.INSTANCE.getInstance().getMemberPointList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ret -> {
                    MyViewTool.checkLoginStatus(ret);
                    if(ret.code!=BaseHR.HTTP_OK) {
                        //error
                        task.onSysError(ret);
                        task.onReload();
                    } else {
                        task.onSuccess(ret.data);
                    }

                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task),ApiHelper.INSTANCE.StartConsumer(task));
    }

    /**
     * Takes ScorePresent instead of the generic callback because success must reach
     * onSuccessDetail. Its errors land in the presenter's own methods, so they leave the page
     * counters alone.
     */
    public Disposable executeDetail(ScorePresent task) {
        return ApiHelper.INSTANCE.getInstance().getMemberPointCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ret -> {
                    //判断是否登录
                    MyViewTool.checkLoginStatus(ret);
                    if(ret.code!=BaseHR.HTTP_OK) {
                        task.onSysError(ret);
                        task.onReload();
                    } else {
                        task.onSuccessDetail(ret.data);
                    }

                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task),ApiHelper.INSTANCE.StartConsumer(task));
    }
}
