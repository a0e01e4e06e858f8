/*
 * Runs the network calls of the single vote video screen with RxJava. Each call runs on the io
 * scheduler and delivers its answer on the Android main thread. The video, vote video detail and
 * add-vote calls pass each answer through the login status check and send any code other than
 * HTTP_OK to onSysError. Otherwise they hand the data, or a signal, to a method of
 * VoteDetailDetPresent. The play-time call has no callback and ignores its answer. Each method
 * returns its Disposable so the presenter can cancel it.
 */
package com.pridetro.dance.ui.present.frame.home.vote.detaild;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class VoteDetailDetNetModel implements NetTaskModel {


    @Override
    public Disposable execute(LoadTaskCallBack m, Map<String, String> map) {
        return null;
    }


    /**
     * Loads a video by id. The data goes to the presenter's onSuccess and from there to the view's
     * resultVideo.
     */
    public Disposable executeVideoAli(final VoteDetailDetPresent back, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getVideoById(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        hr -> {
                            MyViewTool.checkLoginStatus(hr);
                            if (hr.code != BaseHR.HTTP_OK) {
                                back.onSysError(hr);
                            } else {
                                back.onSuccess(hr.data);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }

    /**
     * Loads the detail of one video within a vote. The data goes to onSuccessVoteVideoDel rather
     * than the generic onSuccess.
     */
    public Disposable executeVideoDel(final VoteDetailDetPresent back, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getVoteVideoDetail(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        hr -> {
                            MyViewTool.checkLoginStatus(hr);
                            if (hr.code != BaseHR.HTTP_OK) {
                                back.onSysError(hr);
                            } else {
                                back.onSuccessVoteVideoDel(hr.data);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }

    /**
     * Casts a vote through the getInstanceSecret client. On HTTP_OK only onSuccessVoteSuccess
     * runs, and the answer's data is not passed on.
     */
    public Disposable executeAddVote(final VoteDetailDetPresent back, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstanceSecret().addMemberVote(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        hr -> {
                            MyViewTool.checkLoginStatus(hr);
                            if (hr.code != BaseHR.HTTP_OK) {
                                back.onSysError(hr);
                            } else {
                                back.onSuccessVoteSuccess();
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }

    /**
     * Sends play-time figures. params is an Object, here the map from requestAddPlayTimes holding
     * numbers, not the String map the other calls take.
     */
    public Disposable executeAddPlayTimes(Object params) {
        return ApiHelper.INSTANCE.getInstance().updateVideoPlayTimes(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        hr -> {
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(null),
                        ApiHelper.INSTANCE.FinishConsumer(null),
                        ApiHelper.INSTANCE.StartConsumer(null));
    }
}
