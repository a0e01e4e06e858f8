/*
 * Presenter for the second match screen. It builds parameter maps, starts requests through
 * MatchSecondNetModel and keeps their Disposables for onDestroy. Results reach the view directly
 * from the net model, so this class mainly supplies the progress, error and reload callbacks.
 * bindTaskAndView must come first, because the request methods use netTask without checking it.
 */
package com.pridetro.dance.ui.present.frame.home.match.detail;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchSecondPresent implements MatchSecondContract.Presenter, LoadTaskCallBack<BaseHR> {

    protected MatchSecondContract.NetView addview;
    protected MatchSecondNetModel netTask;
    /**
     * Collects every subscription started here. Disposed entries stay in the list until onDestroy
     * clears it.
     */
    public List<Disposable> disposables = new ArrayList<>();
    /**
     * The pending join-info request. A new one cancels it, since its answer names no turn.
     */
    private Disposable isJoinMatchRequest;



    @Override
    public void onSuccess(BaseHR o) {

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

    /**
     * Unlike the detail presenter, this also hides the progress indicator before asking the view
     * to reload.
     */
    @Override
    public void onSysError(BaseHR baseHr) {
        if (addview != null) {
            addview.apiError(baseHr);
            addview.hideProgress();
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
    public void bindTaskAndView(NetTaskModel netTaskModel, MatchSecondContract.NetView view) {
        netTask = (MatchSecondNetModel) netTaskModel;
        addview = view;
    }

    @Override
    public void onDestroy() {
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
    public void requestIsJoinMatch(String matchId,String matchTurnsId,String turnsId,String type) {
        Map<String, String> map = new HashMap<>(5);
        map.put("matchId",matchId);
        map.put("matchTurnsId",matchTurnsId);
        map.put("turnsId",turnsId);
        map.put("type",type);
        // Disposing the previous request first means only the latest call can reach the view. The
        // old Disposable still stays in disposables, where onDestroy skips it because it is
        // already disposed.
        if (isJoinMatchRequest != null) isJoinMatchRequest.dispose();
        isJoinMatchRequest = netTask.executeIsJoinMatch(this, map);
        disposables.add(isJoinMatchRequest);
    }

    @Override
    public void requestMatchTurnsAndInfo(String matchId) {
        Map<String, String> map = new HashMap<>(5);
        map.put("matchId",matchId);
        disposables.add(netTask.executeMatchTurnsAndInfo(this, map));
    }


}
