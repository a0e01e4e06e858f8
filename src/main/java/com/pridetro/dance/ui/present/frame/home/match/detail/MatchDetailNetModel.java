/*
 * Runs the match detail screen's network requests on the RxJava io scheduler and delivers the
 * results on the Android main thread, passing each one to the matching MatchDetailPresent
 * callback. Each named execute method returns its subscription's Disposable so the presenter can
 * cancel it. Shared ApiHelper consumers handle start, finish and thrown errors, and each receives
 * the presenter as its callback. Most methods send a non-OK response code to onSysError, while the
 * join check turns the code into a boolean.
 */
package com.pridetro.dance.ui.present.frame.home.match.detail;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.match.MatchInfoDomain;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MatchDetailNetModel implements NetTaskModel {

    /**
     * Chains two calls. The match turns request runs first, and the match info request is sent
     * with the same map only when that first call succeeds. If the turns call fails, the chain
     * emits a BaseHR with HTTP_ERROR and the server message. The subscriber then sees a non-OK
     * code and reports it through onSysError, and the info endpoint is never called.
     */
    public Disposable executeMatchInfo(MatchDetailPresent matchDetailPresent, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getMatchTurns(map).flatMap(baseHR -> {
            if (baseHR.code == BaseHR.HTTP_OK) {
                    // The turns list is stored in the global Config field before the info call
                    // starts, so it stays set even if the later info request fails.
                    Config.MATCHTURNSLIST = baseHR.data;
                return ApiHelper.INSTANCE.getInstance().getMatchInfo(map);
            } else {
                return Observable.just(new BaseHR(BaseHR.HTTP_ERROR, baseHR.message));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            if (res.code != BaseHR.HTTP_OK) {
                                matchDetailPresent.onSysError(res);
                            } else {
                                // The error branch of the flatMap carries HTTP_ERROR and goes to
                                // onSysError, so only a successful info response reaches this
                                // cast.
                                matchDetailPresent.onSuccessMatchInfo (((MatchInfoDomain) res.data));
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(matchDetailPresent)
                        , ApiHelper.INSTANCE.FinishConsumer(matchDetailPresent)
                        , ApiHelper.INSTANCE.StartConsumer(matchDetailPresent));
    }

    /**
     * Fetches one video using the videoId that the presenter puts in the map. On success, the
     * presenter also hides the progress indicator.
     */
    public Disposable executeVideoAli(MatchDetailPresent matchDetailPresent, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getVideoById(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            // checkLoginStatus runs before the code check, so it sees every
                            // response, including failed ones.
                            MyViewTool.checkLoginStatus(res);
                            if (res.code != BaseHR.HTTP_OK) {
                                matchDetailPresent.onSysError(res);
                            } else {
                                matchDetailPresent.onSuccessVideo(res.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(matchDetailPresent)
                        , ApiHelper.INSTANCE.FinishConsumer(matchDetailPresent)
                        , ApiHelper.INSTANCE.StartConsumer(matchDetailPresent));
    }


    /**
     * Serves both the plain video list and the ranked results request. The presenter chooses
     * between them only through the entries it puts in the map.
     */
    public Disposable executeVideoList(MatchDetailPresent matchDetailPresent, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getMatchVideoList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            MyViewTool.checkLoginStatus(res);
                            if (res.code != BaseHR.HTTP_OK) {

                                matchDetailPresent.onSysError(res);
                            } else {
                                matchDetailPresent.onSuccessMatchVideos(res.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(matchDetailPresent)
                        , ApiHelper.INSTANCE.FinishConsumer(matchDetailPresent)
                        , ApiHelper.INSTANCE.StartConsumer(matchDetailPresent));
    }

    /**
     * Sends the turns-scoped request built by requestMatchBsdw and passes the returned data to
     * onSuccessMatchBsdw.
     */
    public Disposable executeOrganizationDetail(MatchDetailPresent matchDetailPresent, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getOrganizationDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            MyViewTool.checkLoginStatus(res);
                            if (res.code != BaseHR.HTTP_OK) {
                                matchDetailPresent.onSysError(res);
                            } else {
                                matchDetailPresent.onSuccessMatchBsdw(res.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(matchDetailPresent)
                        , ApiHelper.INSTANCE.FinishConsumer(matchDetailPresent)
                        , ApiHelper.INSTANCE.StartConsumer(matchDetailPresent));
    }

    /**
     * A non-OK code is not treated as an error here. It becomes false, and any OK response becomes
     * true, so the response data itself is never read.
     */
    public Disposable executeIsJoinMatch(MatchDetailPresent matchDetailPresent, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().isJoinMatch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            MyViewTool.checkLoginStatus(res);
                            if (res.code != BaseHR.HTTP_OK) {
                                matchDetailPresent.onSuccessIsJoinMatch(false);
                            } else {
                                matchDetailPresent.onSuccessIsJoinMatch (true);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(matchDetailPresent)
                        , ApiHelper.INSTANCE.FinishConsumer(matchDetailPresent)
                        , ApiHelper.INSTANCE.StartConsumer(matchDetailPresent));
    }

    @Override
    public Disposable execute(LoadTaskCallBack loadTaskCallBack, Map<String, String> map) {
        return null;
    }


}
