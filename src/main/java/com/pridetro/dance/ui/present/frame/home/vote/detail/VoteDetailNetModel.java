/*
 * Runs the three network calls of the vote detail screen with RxJava and returns each Disposable
 * so the caller can cancel it. Each call runs on the io scheduler, and its answer is delivered on
 * the Android main thread. Every answer first goes through the login status check. A code other
 * than HTTP_OK is sent to onSysError; otherwise the data, or just a signal, goes to a success
 * callback. The error, completion and subscribe handlers come from ApiHelper, each built around
 * the same callback.
 */
package com.pridetro.dance.ui.present.frame.home.vote.detail;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class VoteDetailNetModel implements NetTaskModel {

    @Override
    public Disposable execute(final LoadTaskCallBack back, Map<String, String> params) {
        // Fetches the vote detail with the voteId map. On success the data goes to the generic
        // onSuccess, which VoteDetailPresent turns into resultDetail.
        return ApiHelper.INSTANCE.getInstance().getVoteDetail(params).subscribeOn(Schedulers.io())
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
     * Takes VoteDetailPresent itself, not LoadTaskCallBack, so that a list page can be sent to
     * onSuccessList instead of the detail onSuccess.
     */
    public Disposable executeVoteList(final VoteDetailPresent back, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getVoteVideoListByVoteId(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        hr -> {
                            MyViewTool.checkLoginStatus(hr);
                            if (hr.code != BaseHR.HTTP_OK) {
                                back.onSysError(hr);
                            } else {
                                back.onSuccessList(hr.data);
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }

    public Disposable executeAddVote(final VoteDetailPresent back, Map<String, String> params) {
        // Uses the getInstanceSecret client, unlike the detail and list fetches, which use
        // getInstance.
        return ApiHelper.INSTANCE.getInstanceSecret().addMemberVote(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        hr -> {
                            MyViewTool.checkLoginStatus(hr);
                            if (hr.code != BaseHR.HTTP_OK) {
                                back.onSysError(hr);
                            } else {
                                // The answer's data (the votes left) is not passed on; only the signal.
                                back.onSuccessVoteSuccess();
                            }
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(back),
                        ApiHelper.INSTANCE.FinishConsumer(back),
                        ApiHelper.INSTANCE.StartConsumer(back));
    }


}
