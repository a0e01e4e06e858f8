/*
 * Presenter for the match detail screen. Each request method builds a parameter map, hands it to
 * MatchDetailNetModel together with itself, and keeps the returned Disposable in a list. The net
 * model calls back into the onSuccess… methods, which forward the data to the bound view.
 * bindTaskAndView must run before any request, because the request methods call netTask directly.
 * onDestroy cancels pending work and drops both references, after which the callbacks that check
 * addview do nothing.
 */
package com.pridetro.dance.ui.present.frame.home.match.detail;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.match.MatchBsdwDomain;
import com.pridetro.dance.domain.match.MatchInfoDomain;
import com.pridetro.dance.domain.match.MatchVideoListDomain;
import com.pridetro.dance.domain.vote.VoteDetVideoDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchDetailPresent implements MatchDetailContract.Presenter, LoadTaskCallBack<String> {

    protected MatchDetailContract.NetView addview;
    protected MatchDetailNetModel netTask;
    /**
     * Holds every subscription started by a request method. Entries are removed only in onDestroy,
     * so repeated requests grow the list until then.
     */
    protected List<Disposable> disposables = new ArrayList<>();


    /**
     * Results arrive through the typed onSuccess… methods instead, so this generic string callback
     * does nothing.
     */
    @Override
    public void onSuccess(String o) {

    }


    /**
     * Unlike the other success callbacks, this one leaves hiding the progress indicator to
     * onFinish.
     */
    public void onSuccessMatchInfo(MatchInfoDomain domain) {
        if (addview != null) {
            addview.resultDetail(domain);
        }
    }

    public void onSuccessVideo(VoteDetVideoDomain domain) {
        if (addview != null) {
            addview.resultVideo(domain);
            addview.hideProgress();
        }
    }

    public void onSuccessIsJoinMatch(Boolean aBoolean) {
        addview.resultIsJoinMatch(aBoolean);
    }

    /**
     * Unwraps the paged response and passes only its rows to the view.
     */
    public void onSuccessMatchVideos(BaseDataList<MatchVideoListDomain> domain) {
        if (addview != null) {
            addview.resultMatchVideos(domain.rows);
            addview.hideProgress();
        }
    }

    public void onSuccessMatchBsdw(List<MatchBsdwDomain> domain) {
        if (addview != null) {
            addview.resultMatchBsdw(domain);
            addview.hideProgress();
        }
    }


    @Override
    public void onFinish() {
        if (addview != null) {
            addview.hideProgress();
        }
    }

    @Override
    public void onFailed() {
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onSysError(BaseHR baseHr) {
        if (addview != null) {
            addview.apiError(baseHr);
            onReload();
        }
    }

    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel netTaskModel, MatchDetailContract.NetView view) {
        // The cast requires the model passed in to be a MatchDetailNetModel; any other
        // NetTaskModel throws ClassCastException here.
        netTask = (MatchDetailNetModel) netTaskModel;
        addview = view;
    }

    @Override
    public void onDestroy() {
        // Disposes only the subscriptions that are still active, then clears the list so no
        // finished subscriptions stay referenced.
        for (Disposable disposable : disposables) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();
        addview = null;
        netTask = null;

    }

    @Override
    public void requestDetail(String id) {
        Map<String, String> map = new HashMap<>(5);
        map.put("matchId", id);
        Disposable disposable = netTask.executeMatchInfo(this, map);
        disposables.add(disposable);

    }


    @Override
    public void requestVideo(String id) {
        Map<String, String> map = new HashMap<>(5);
        map.put("videoId", id);
        Disposable disposable = netTask.executeVideoAli(this, map);
        disposables.add(disposable);

    }

    @Override
    public void requestMatchVideos(String matchTurnsId, String videoCategoryId) {
        Map<String, String> map = new HashMap<>(5);
        map.put("matchTurnsId", matchTurnsId);
        map.put("videoCategoryId", videoCategoryId);
        // Asks for the first page of up to 200 videos in a single request; nothing here requests
        // further pages.
        map.put("pageNum", "1");
        map.put("pageSize", "200");
        Disposable disposable = netTask.executeVideoList(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestMatchResults(String matchTurnsId, String videoCategoryId) {
        Map<String, String> map = new HashMap<>(5);
        map.put("matchTurnsId", matchTurnsId);
        map.put("videoCategoryId", videoCategoryId);
        // Sends the same request as requestMatchVideos, plus isOpenRank set to 1. Both go through
        // executeVideoList and reach the view via resultMatchVideos, so the view cannot tell which
        // call a result came from.
        map.put("isOpenRank", "1");
        map.put("pageNum", "1");
        map.put("pageSize", "200");
        Disposable disposable = netTask.executeVideoList(this, map);
        disposables.add(disposable);

    }

    @Override
    public void requestMatchBsdw(String matchTurnsId) {
        Map<String, String> map = new HashMap<>(5);
        map.put("matchTurnsId", matchTurnsId);
        Disposable disposable = netTask.executeOrganizationDetail(this, map);
        disposables.add(disposable);
    }

    @Override
    public void requestIsJoinMatch(String matchId, String type, String memberId, String turnsId, String matchTurnsId) {
        Map<String, String> map = new HashMap<>(5);
        map.put("matchId", matchId);
        map.put("type", type);
        map.put("memberId", memberId);
        map.put("turnsId", turnsId);
        map.put("matchTurnsId", matchTurnsId);
        disposables.add(netTask.executeIsJoinMatch(this, map));
    }

}
