/*
 * Runs the match video screen's requests for MatchVideoListPresent: match detail, video pages and
 * organization list. Each request is subscribed on an IO thread and observed on the main thread. A
 * non-OK response goes to onSysError, and an OK one goes to the matching onSuccess method. The
 * detail request also stores the match turns in the static Config.MATCH_TURNS_LIST.
 */
package com.pridetro.dance.ui.present.frame.home.match;

import com.pridetro.dance.domain.match.MatchInfoDomain;
import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MatchVideoListNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack task, Map<String, String> param) {
        return null;
    }

    public Disposable executeMatchInfo(MatchVideoListPresent task, Map<String, String> param) {
        // Loads the match turns first, then the match info
        return ApiHelper.INSTANCE.getInstance().getMatchTurnsList(param)
                .flatMap(hr -> {
                    if (hr.code == BaseHR.HTTP_OK) {
                        // Written before the switch to the main thread, and left unchanged when
                        // the turns call fails.
                        Config.MATCH_TURNS_LIST = hr.data;
                        return ApiHelper.INSTANCE.getInstance().getMatchInfo(param);
                    }
                    // A failed turns call becomes an HTTP_ERROR response carrying the server's
                    // message, so the subscriber reports it through onSysError and getMatchInfo is
                    // skipped.
                    return Observable.just(new BaseHR<MatchInfoDomain>(BaseHR.HTTP_ERROR, hr.message));
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    if (hr.code != BaseHR.HTTP_OK) {
                        task.onSysError(hr);
                    } else {
                        task.onSuccessMatchInfo(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task), ApiHelper.INSTANCE.StartConsumer(task));
    }

    /**
     * param holds matchTurnsId, the paging values and the filters chosen by listType; the whole
     * BaseDataList goes to onSuccessMatchVideos.
     */
    public Disposable executeVideoList(MatchVideoListPresent task, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance().getMatchVideoList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        task.onSysError(hr);
                    } else {
                        task.onSuccessMatchVideos(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task), ApiHelper.INSTANCE.StartConsumer(task));
    }

    /**
     * Used for listType 3 with the same kind of param map; the organization list goes to
     * onSuccessMatchBsdw.
     */
    public Disposable executeOrganizationDetail(MatchVideoListPresent task, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance().getOrganizationDetail(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> {
                    MyViewTool.checkLoginStatus(hr);
                    if (hr.code != BaseHR.HTTP_OK) {
                        task.onSysError(hr);
                    } else {
                        task.onSuccessMatchBsdw(hr.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(task), ApiHelper.INSTANCE.FinishConsumer(task), ApiHelper.INSTANCE.StartConsumer(task));
    }

}
