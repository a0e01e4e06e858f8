/*
 * Drives the single vote video screen. Each request builds a parameter map, starts a call on
 * VoteDetailDetNetModel and keeps its Disposable. Answers come back through the onSuccess methods,
 * which pass them to the bound view and hide its progress. Apart from the model, the view and the
 * disposables, the presenter keeps no state between requests. bindTaskAndView must run before any
 * request, and onDestroy cancels pending calls and drops the view, so later callbacks find no
 * view.
 */
package com.pridetro.dance.ui.present.frame.home.vote.detaild;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.vote.VoteDetVideoDomain;
import com.pridetro.dance.domain.vote.VoteVideoDelDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteDetailDetPresent implements VoteDetailDetContract.Presenter, LoadTaskCallBack<VoteDetVideoDomain> {

    protected VoteDetailDetNetModel netTask;
    protected VoteDetailDetContract.NetView addview;
    /**
     * Every call started here, kept until onDestroy disposes them.
     */
    public List<Disposable> disposables = new ArrayList<>();

    @Override
    public void onSuccess(VoteDetVideoDomain m) {
        if (addview != null) {
            addview.resultVideo(m);
            addview.hideProgress();
        }
    }

    public void onSuccessVoteVideoDel(VoteVideoDelDomain m) {
        if (addview != null) {
            addview.resultVeteVideoDetail(m);
            addview.hideProgress();
        }
    }

    public void onSuccessVoteSuccess() {
        if (addview != null) {
            addview.resultVoteSuccess();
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

    /**
     * Shows the API error and tells the view to reload. Unlike VoteDetailPresent, there is no page
     * to roll back.
     */
    @Override
    public void onSysError(BaseHR hr) {
        if (addview != null) {
            addview.apiError(hr);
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
    public void bindTaskAndView(NetTaskModel task, VoteDetailDetContract.NetView view) {
        netTask = (VoteDetailDetNetModel) task;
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


    /**
     * Both ids come from the caller. The map keys match those of VoteDetailPresent's vote request,
     * and both reach the same addMemberVote endpoint.
     */
    @Override
    public void requestAddVote(String voteId, String voteItemId) {
        Map params = new HashMap(5);
        params.put("voteId", voteId);
        params.put("voteVideoId", voteItemId);
        Disposable disposable = netTask.executeAddVote(this, params);
        disposables.add(disposable);
    }

    /**
     * The answer goes to onSuccess, the LoadTaskCallBack method this class is typed for.
     */
    @Override
    public void requestVideo(String videoId) {
        Map map = new HashMap(5);
        map.put("videoId", videoId);
        Disposable disposable = netTask.executeVideoAli(this, map);
        disposables.add(disposable);
    }


    /**
     * The answer goes to onSuccessVoteVideoDel rather than onSuccess.
     */
    @Override
    public void requestVeteVideoDetail(String voteId, String voteVideoId) {
        Map params = new HashMap(5);
        params.put("voteId", voteId);
        params.put("voteVideoId", voteVideoId);
        Disposable disposable = netTask.executeVideoDel(this, params);
        disposables.add(disposable);
    }

    /**
     * Values go in as boxed numbers, not strings. The call reports nothing back, but its
     * Disposable is still kept so onDestroy can cancel it.
     */
    @Override
    public void requestAddPlayTimes(long videoId,long enterTime,long exitTime,int duration,int playDuration) {
        Map map = new HashMap();
        map.put("videoId", videoId);
        map.put("enterTime", enterTime);
        map.put("exitTime", exitTime);
        map.put("duration", duration);
        map.put("playDuration", playDuration);
        disposables.add(netTask.executeAddPlayTimes(map));
    }
}
