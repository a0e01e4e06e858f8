/*
 * Runs the three video-management requests through ApiHelper's shared instance. Each is subscribed
 * on an IO thread and delivered on the Android main thread. The list request reports to any
 * LoadTaskCallBack, while both delete requests report straight to a VideoMngPresent through its
 * onFailDel and success hooks. Every reply first goes through MyViewTool.checkLoginStatus; then a
 * code other than BaseHR.HTTP_OK is routed as a failure and HTTP_OK as success. The returned
 * Disposable is what the caller must keep to cancel the request.
 */
package com.pridetro.dance.ui.present.frame.home.apply.videoMng;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

//视频管理
public class VideoMngNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack taskCallBack, Map<String, String> params) {
        // After the result lambda, the three ApiHelper consumers fill RxJava's error, completion
        // and on-subscribe slots of subscribe, each built around the same callback, so stream
        // errors never reach the lambda.
        return ApiHelper.INSTANCE.getInstance().getOwnVideoList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    // The login check runs on each reply before its code is examined, whatever
                    // that code is.
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        taskCallBack.onSysError(hr);
                    } else {
                        // Only hr.data is handed on, so the callback never sees the code or
                        // message of a successful reply.
                        taskCallBack.onSuccess(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(taskCallBack),
                        ApiHelper.INSTANCE.FinishConsumer(taskCallBack),
                        ApiHelper.INSTANCE.StartConsumer(taskCallBack));
    }

    //删除团队视频
    public Disposable executeDelTeam(VideoMngPresent mngPresent, Map<String, String> params) {
        // Same pipeline as execute, but the target is a VideoMngPresent, which must expose
        // onFailDel and onSuccessDelTeam; params holds only videoId, built by requestDelVideo.
        return ApiHelper.INSTANCE.getInstance().removeTeamVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        mngPresent.onFailDel(hr);
                    } else {
                        mngPresent.onSuccessDelTeam();
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(mngPresent),
                        ApiHelper.INSTANCE.FinishConsumer(mngPresent),
                        ApiHelper.INSTANCE.StartConsumer(mngPresent));
    }

    //删除个人视频
    public Disposable executeDelPerson(VideoMngPresent mngPresent, Map<String, String> params) {
        // Differs from executeDelTeam only in the endpoint and in calling onSuccessDelPerson,
        // which on the presenter does the same work as the team success hook.
        return ApiHelper.INSTANCE.getInstance().removeMemberVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        mngPresent.onFailDel(hr);
                    } else {
                        mngPresent.onSuccessDelPerson();
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(mngPresent),
                        ApiHelper.INSTANCE.FinishConsumer(mngPresent),
                        ApiHelper.INSTANCE.StartConsumer(mngPresent));
    }
}
