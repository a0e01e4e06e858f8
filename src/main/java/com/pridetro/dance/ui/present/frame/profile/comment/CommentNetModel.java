/*
 * Fetches one page of the user's video comment list. The request runs on an RxJava io thread, and
 * its reply is handled on the Android main thread, where it is routed to the LoadTaskCallBack
 * passed in. The returned Disposable lets the caller cancel the request.
 */
package com.pridetro.dance.ui.present.frame.profile.comment;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CommentNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack task, Map<String, String> params) {
        //建立联系
        return ApiHelper.INSTANCE.getInstance().getOwnVideoCommentList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ret -> {
                    // Runs for every reply before its code is checked, so it also sees error
                    // replies.
                    MyViewTool.checkLoginStatus(ret);
                    // A reply that arrives with any code other than HTTP_OK goes to onSysError and
                    // then to onReload, in that order. Only HTTP_OK hands ret.data to onSuccess.
                    if(ret.code!=BaseHR.HTTP_OK) {
                        //error
                        task.onSysError(ret);
                        task.onReload();
                    } else {
                        //ok
                        task.onSuccess(ret.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task),ApiHelper.INSTANCE.StartConsumer(task));
    }

}
